/*
 * Lets the user pick one photo from the device's albums for a portrait. MediaStoreHelper loads the
 * photo directories, with videos excluded, into directories. The first album fills a three-column
 * grid, and the album list goes to a drop-down popup whose height is capped at COUNT_MAX rows.
 * Tapping the title toggles that popup, and an album delivered on the Otto bus swaps the grid's
 * photos and title. Tapping a photo opens the upload screen for a result, and a 1112 result from
 * it ends this picker with result 1111.
 */
package com.calnoza.photography.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.PhotoPickerAdapter;
import com.calnoza.photography.customview.SelectAlbumPopupWindow;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.PhotoDirectory;
import com.calnoza.photography.tools.MediaStoreHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;

@EActivity(R.layout.activity_portralt_photo_picker)
public class PortraltPhotoPickerActivity extends BaseRecyclerViewActivity<MaterialBean> {
    @Bean
    SelectAlbumPopupWindow selectAlbumPopupWindow;
    TextView textView;
    /**
     * Most album rows the popup is sized for. With 10 albums the height is 6 × 80dp; with 2 albums
     * it is 2 × 80dp.
     */
    public static int COUNT_MAX = 6;
    public List<PhotoDirectory> directories;

    @Bean
    void setAdapter(PhotoPickerAdapter adapter) {
        myAdapter = adapter;
        adapter.setType(1);
        adapter.setColumnNumber(3);
    }

    @Override
    protected void afterRecyclerView() {
        Bundle bundle = new Bundle();
        directories = new ArrayList<>();
        initMytitleTitle();
        selectAlbumPopupWindow.setOnDismissListener(() -> {
            dismissPopup();
        });
        bundle.putBoolean("EXTRA_SHOW_VIDEO", false);
        MediaStoreHelper.getPhotoDirs(this, 0, bundle, dirs -> {
            if (dirs.size() > 0) {
                // The list is cleared before copying, so a repeated callback replaces the albums
                // rather than appending duplicates; only the first directory's photos are shown at
                // first.
                directories.clear();
                directories.addAll(dirs);
                myAdapter.getMoreData(directories.get(0).getPhotos());
                adjustHeight(dirs);
            }
        });
        myAdapter.setOnItemClickListener((holder, o, i) -> {
            MaterialBean bean = (MaterialBean) o;
            UploadProtralyActivity_.intent(PortraltPhotoPickerActivity.this)
                    .materialBean(bean).startForResult(1000);
        });
    }

    @Subscribe
    public void NotifyUI(PhotoDirectory photoDirectory) {
        if (photoDirectory != null) {
            myTitleBar.setTitle(photoDirectory.getName());
            myAdapter.getMoreData(photoDirectory.getPhotos());
        }
    }

    @OnActivityResult(1000)
    void onChangeAvatar(int resultCode) {
        // Any other result code, including a cancel, leaves the picker open for another choice.
        if (resultCode == 1112) {
            setResult(1111);
            finish();
        }
    }

    @Override
    protected void setLayoutManager() {
        horizontalItem(3, 1);
    }

    private void initMytitleTitle() {
        textView = myTitleBar.getmTitleTextView();
        textView.setOnClickListener(v -> {
            if (selectAlbumPopupWindow.isShowing()) {
                dismissPopup();
            } else if (!isFinishing()) {
                // With null this returns at once, so the popup keeps the height and directories
                // set when the albums loaded.
                adjustHeight(null);
                showPopup();
            }
        });

        myTitleBar.setLeftTextOnClickListener(v -> finish());
    }

    /**
     * Clears the title's selected state together with hiding the popup; the popup's dismiss
     * listener also calls this, so an outside tap resets the title too.
     */
    final void dismissPopup() {
        textView.setSelected(false);
        textView.invalidate();
        selectAlbumPopupWindow.dismiss();
    }

    private void showPopup() {
        textView.setSelected(true);
        textView.invalidate();
        selectAlbumPopupWindow.showAsDropDown(myTitleBar);
    }

    public void adjustHeight(List<PhotoDirectory> dirs) {
        if (dirs == null || dirs.size() <= 0) return;
        int count = dirs.size();
        if (count >= COUNT_MAX) {
            count = COUNT_MAX;
        }

        if (selectAlbumPopupWindow != null) {
            selectAlbumPopupWindow.setHeight(count * getResources().getDimensionPixelOffset(R.dimen._80dp));
            selectAlbumPopupWindow.setPhotoDirectory(dirs);
        }

    }
}
