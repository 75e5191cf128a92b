/*
 * Lets the user pick one photo from device media, grouped by directory. MediaStoreHelper loads
 * photo directories with video excluded, and the first directory fills a three-column grid.
 * Tapping the title opens a popup of directories that swaps the grid's photos. Tapping a photo
 * opens the crop screen with the order number and avatar flag. A 3334 result from the crop screen
 * is passed back unchanged and this screen closes.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.PhotoPickerAdapter;
import com.calnoza.photography.adapters.PopupDirectoryListAdapter;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.PhotoDirectory;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.MediaStoreHelper;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_photo_picker_single)
public class PhotoPickerSingleActivity extends BaseRecyclerViewActivity<MaterialBean> {

    @Extra
    boolean isAvatar;
    @Extra
    String orderNo;

    @ViewById
    MyTitleBar myTitleBar;
    @Bean
    PopupDirectoryListAdapter listAdapter;
    @Bean
    MyErrorHandler myErrorHandler;

    /**
     * Used for both the adapter's column count and the grid layout manager, so both change
     * together.
     */
    private int column = 3;
    ListPopupWindow listPopupWindow;
    @RestService
    MyRestClient myRestClient;

    /**
     * The same list instance is given to listAdapter. adjustHeight refills it in place, so the
     * adapter sees new directories after notifyDataSetChanged.
     */
    List<PhotoDirectory> directories = new ArrayList<>();

    /**
     * Injected through a bean method, so the adapter is configured as soon as it is created.
     */
    @Bean
    void setAdapter (PhotoPickerAdapter myAdapter) {
        this.myAdapter = myAdapter;
        myAdapter.setType(1);
        myAdapter.setColumnNumber(column);
    }

    @Override
    public void afterRecyclerView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setAnchorView(myTitleBar);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        listAdapter.setDirectories(directories);

        // position indexes directories, which works because the adapter shows that same list.
        listPopupWindow.setOnItemClickListener((adapterView, view, position, l) -> {
            //切换数据源
            listPopupWindow.dismiss();
            PhotoDirectory directory = directories.get(position);
            myTitleBar.setTitle(directory.getName());
            myAdapter.getMoreData(directory.getPhotos());
        });

        listPopupWindow.setOnDismissListener(() -> myTitleBar.getmTitleTextView().setSelected(false));
        //获取图片数据
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("EXTRA_SHOW_VIDEO", false);
        // An empty result leaves both the grid and the directory list empty.
        MediaStoreHelper.getPhotoDirs(this, 0, mediaStoreArgs, list -> {
            if (list.size() > 0) {
                adjustHeight(list);
                myAdapter.getMoreData(list.get(0).getPhotos());
            }
        });

        myTitleBar.setLeftTextOnClickListener(view -> onBackPressed());

        // Passing null keeps the loaded directories and only resizes the popup before showing it.
        myTitleBar.getmTitleTextView().setOnClickListener(view -> {
            adjustHeight(null);
            view.setSelected(true);
            listPopupWindow.show();
        });

        myAdapter.setOnItemClickListener((holder, materialBean, position) -> {
            CropPhotoActivity_
                    .intent(this)
                    .materialBean(materialBean)
                    .orderNo(orderNo)
                    .isAvatar(isAvatar)
                    .startForResult(1000);
        });
    }

    /**
     * The popup fills the screen below the title bar minus the status bar. Example: screen 1920,
     * title bottom 200 and status bar 60 give a height of 1660.
     */
    private void adjustHeight(List<PhotoDirectory> list) {
        if(null != list) {
            directories.clear();
            directories.addAll(list);
        }
        if (listAdapter == null) {
            return;
        }
        if (listPopupWindow != null) {
            listPopupWindow.setHeight(AndroidTool.getScreenHeight(this)-myTitleBar.getBottom()-AndroidTool.getStatusBarHeight(this));
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Only 3334 is relayed. Any other code, such as a cancelled crop, keeps the picker open.
     */
    @OnActivityResult(1000)
    void onChangeAvatar(int resultCode, Intent data) {
        if (resultCode == 3334) {
            setResult(3334, data);
            finish();
        }
    }

    @Override
    protected void setLayoutManager() {
        horizontalItem(column, GridLayoutManager.VERTICAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
