/*
 * Shows the device's local photos in a four-column picker grid and lets the user switch folders
 * from a drop-down list. Folders come from MediaStoreHelper, and the first folder returned is
 * shown on open. The directories list is shared with the popup's adapter and refilled in place.
 * Selection changes made on a detail screen come back through onChangeUi and are pushed to the
 * host NewPhotoPickerActivity, which this fragment requires as its activity.
 */
package com.calnoza.photography.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewFragment;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.NewPhotoPickerActivity;
import com.calnoza.photography.adapters.LocalePhotoPickerAdapter;
import com.calnoza.photography.adapters.PopupDirectoryListAdapter;
import com.calnoza.photography.dao.MediaMaterialDao;
import com.calnoza.photography.items.PhotoPickerItemView;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.PhotoDirectory;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.MediaStoreHelper;
import com.calnoza.photography.tools.StatisticsTool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_locale_material)
public class LocaleMaterialFragment extends BaseRecyclerViewFragment<MaterialBean, PhotoPickerItemView> {
    @Bean
    PopupDirectoryListAdapter listAdapter;
    @ViewById
    CheckBox cb_folder;
    @ViewById
    TextView txt_folder;
    @App
    MyApplication app;
    @FragmentArg
    String orderNo;
    @Bean
    MediaMaterialDao mediaMaterialDao;
    @ViewById
    RelativeLayout rl_anchor;
    @StringRes
    String select_count;
    ListPopupWindow listPopupWindow;
    NewPhotoPickerActivity newPhotoPickerActivity;
    List<PhotoDirectory> directories = new ArrayList<>();
    private int column = 4;

    /**
     * The injected adapter becomes myAdapter and gets the same column count that getLayoutManager
     * gives the grid.
     */
    @Bean
    void setAdapter(LocalePhotoPickerAdapter photoPickerAdapter) {
        myAdapter = photoPickerAdapter;
        photoPickerAdapter.setColumnNumber(column);
    }

    /**
     * select_count is a format string that takes the selected count first and the total second;
     * its result is parsed as HTML.
     */
    public void setCount(int total, int selected) {
        txt_folder.setText(Html.fromHtml(String.format(select_count, selected, total)));
    }

    @Override
    public void afterBaseRecyclerView() {
        // The label starts at 0 of 0 until something else updates the count.
        setCount(0, 0);
        // The cast throws unless the host is a NewPhotoPickerActivity.
        newPhotoPickerActivity = (NewPhotoPickerActivity) getActivity();
        listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setAnchorView(rl_anchor);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        // The adapter holds this same list object, so the clear and addAll in adjustHeight appear
        // after notifyDataSetChanged without handing the list over again.
        listAdapter.setDirectories(directories);
        listPopupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            StatisticsTool.onEvent(getActivity(), "MCPAlbumChangeCount");
            listPopupWindow.dismiss();
            // Index i is the popup row, which matches directories because the adapter shows that
            // same list.
            PhotoDirectory directory = directories.get(i);
            cb_folder.setText(directory.getName());
            myAdapter.loadData(directory.getPhotos());
        });
        // Keeps the folder checkbox in step with the popup: it is unchecked whenever the list
        // closes, including after a tap outside the modal popup.
        listPopupWindow.setOnDismissListener(() -> cb_folder.setChecked(false));
        Bundle bundle = new Bundle();
        // Options for the media query: include GIFs, and set the isActivity flag to false.
        bundle.putBoolean("SHOW_GIF", true);
        bundle.putBoolean("isActivity", false);
        MediaStoreHelper.getPhotoDirs(getActivity(), 0, bundle, photoDirs -> {
            // With no folders, the grid stays empty and the directory list is left unchanged.
            if (photoDirs.size() > 0) {
                adjustHeight(photoDirs);
                myAdapter.loadData(photoDirs.get(0).getPhotos());
            }
        });
    }


    @OnActivityResult(1000)
    void onChangeUi(int requestCode, @OnActivityResult.Extra boolean isKeepDatas, @OnActivityResult.Extra int position) {
        // Acts only when the int passed in equals 3333. position must be a valid index into the
        // current grid data.
        if (requestCode == 3333) {
            myAdapter.getItem(position).setSelected(isKeepDatas);
            newPhotoPickerActivity.changeStatue(myAdapter.getItem(position));
            // The change notice carries a payload so that the adapter can update just that cell.
            myAdapter.notifyItemChanged(position, "leo_two");
            newPhotoPickerActivity.initSelectedCount();
        }
    }

    @Click
    void cb_folder() {
        StatisticsTool.onEvent(getActivity(), "MCPAlbumListOpenCount");
        // Passing null keeps the current folders and only recomputes the popup height before the
        // popup is shown.
        adjustHeight(null);
        listPopupWindow.show();
    }


    private void adjustHeight(List<PhotoDirectory> photoDirectories) {
        if (photoDirectories != null) {
            directories.clear();
            directories.addAll(photoDirectories);
        }
        if (listAdapter == null) {
            return;
        }
        // The popup fills the space below the anchor: screen height minus the app bar bottom, the
        // anchor bottom and the status bar. Example: 1920 - 300 - 100 - 60 gives 1460 px.
        if (listPopupWindow != null)
            listPopupWindow.setHeight(AndroidTool.getScreenHeight(getActivity()) - newPhotoPickerActivity.getAppBarBottom() - rl_anchor.getBottom() - AndroidTool.getStatusBarHeight(getActivity()));
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Uses the same column count that setAdapter gives the adapter, so grid and adapter agree.
        return new GridLayoutManager(getActivity(), column);
    }
}
