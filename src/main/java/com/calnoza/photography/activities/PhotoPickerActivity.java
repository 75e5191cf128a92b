/*
 * Lets the user pick photos from device albums or switch to an invite-friend tab, then either
 * creates the order on the server before starting uploads or starts uploads at once for an order
 * that already has a number. afterView wires the title bar, the two tabs and an album drop-down
 * that the picker fragment fills through adjustHeight. Each photo toggle arrives as a MaterialBean
 * bus event in changeStatue, which updates the selection held in app.ossCenterController and
 * refreshes the upload button. Creating an order runs saveOrderDetail on a background thread and
 * hands its response to afterSaveOrder on the UI thread.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.PopupDirectoryListAdapter;
import com.calnoza.photography.dao.MediaMaterial;
import com.calnoza.photography.dao.MediaMaterialDao;
import com.calnoza.photography.fragments.InviteFriendFragment;
import com.calnoza.photography.fragments.InviteFriendFragment_;
import com.calnoza.photography.fragments.PhotoPickerFragment;
import com.calnoza.photography.fragments.PhotoPickerFragment_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.PhotoDirectory;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_photo_picker)
public class PhotoPickerActivity extends BaseActivity {

    @ViewById
    RadioGroup picker_group;

    @ViewById
    RadioButton btn_show, btn_friend;

    @ViewById
    Button btn_upload;

    @ViewById
    MyTitleBar myTitleBar;

    @StringRes
    String select_count, later_upload;

    /**
     * Album drop-down anchored under the tab group; its rows come from directories through
     * listAdapter.
     */
    private ListPopupWindow listPopupWindow;

    /**
     * afterView hands this same list instance to listAdapter, and adjustHeight refills it in
     * place, so the adapter always reads the current contents.
     */
    public List<PhotoDirectory> directories;

    @Bean
    public PopupDirectoryListAdapter listAdapter;

    public PhotoPickerFragment photoPickerFragment;

    InviteFriendFragment inviteFriendFragment;

    /**
     * Read only by checkSize when isActivity is set; changeSize replaces currentSize.
     */
    @Extra
    long totalSize, currentSize;

    @Extra
    boolean isActivity, isFromChat;

    @Extra
    boolean toSubmitRequirement;

    @Extra
    boolean isToOngoing, startMaterialManager;

    /**
     * When non-null, saveOrderDetail sends this map to takeOrder instead of building the request
     * from orderItem.
     */
    @Extra
    HashMap<String, Object> map;

    @Extra
    OrderItem orderItem;

    @RestService
    protected MyRestClient myRestClient;

    FragmentManager fragmentManager;

    @Bean
    MediaMaterialDao mediaMaterialDao;

    @Override
    protected void afterView() {
        // orderItem is dereferenced at once, so the launching intent must carry it.
        orderItem.setOrderMaterialType(1);
        myTitleBar.setRightText(later_upload);
        // The shared selection is cleared and reset_data posted before the save starts, so the
        // save is not tied to photos picked here.
        myTitleBar.setRightTextOnClickListener(view -> {
            app.ossCenterController.clearSelectMap();//清空已选照片
            ottoBus.post("reset_data");
            AndroidTool.showLoadDialog(this);
            saveOrderDetail();
        });
        // Activity mode hides both the friend tab and the later-upload action; an existing order
        // keeps the friend tab but hides later-upload, since there is no order left to create.
        if (isActivity) {
            btn_friend.setVisibility(View.INVISIBLE);
            myTitleBar.hideRightTextView();
        } else if (StringUtils.isEmpty(orderItem.getOrderNo())) {
            btn_friend.setVisibility(View.VISIBLE);
        } else {
            btn_friend.setVisibility(View.VISIBLE);
            myTitleBar.hideRightTextView();
        }
        // The controller's order number is what getUploaded later queries by.
        app.ossCenterController.setOrderNo(orderItem.getOrderNo());
        picker_group.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.btn_show) {
                setIndex(0);
            } else {
                setIndex(1);
            }
        });

        // Starts empty; rows appear only once adjustHeight is called with the fragment's albums.
        directories = new ArrayList<>();
        listPopupWindow = new ListPopupWindow(PhotoPickerActivity.this);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setAnchorView(picker_group);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        listAdapter.setDirectories(directories);
        // Uploaded records for the chosen folder are loaded before its photos reach the fragment,
        // so isExit checks later toggles against that folder.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            listPopupWindow.dismiss();
            PhotoDirectory directory = directories.get(position);
            getUploaded(directory.getFoldPath());
            btn_show.setText(directory.getName());
            if (photoPickerFragment != null) {
                photoPickerFragment.getData(directory.getPhotos());
            }
        });
        // Clears the tab's pressed look however the popup closes.
        listPopupWindow.setOnDismissListener(() -> btn_show.setSelected(false));

        // Must be assigned before setIndex(0), which opens a transaction on it.
        fragmentManager = getSupportFragmentManager();
        setIndex(0);
        initSelectedCount();
    }

    /**
     * Builds one transaction: hiddenStatue hides a visible picker, then the chosen fragment is
     * added on first use (tagged "0tag" or "1tag") or shown, with the other hidden. Both fragments
     * are created once and kept. Example: first switch to index 1 hides the picker and adds the
     * invite fragment as "1tag". Any other index commits only the hide.
     */
    void setIndex(int i) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hiddenStatue(fragmentTransaction);
        switch (i) {
            case 0:
                btn_upload.setVisibility(View.VISIBLE);
                if (photoPickerFragment == null) {
                    photoPickerFragment = PhotoPickerFragment_.builder().isActivity(isActivity).build();
                    fragmentTransaction.add(R.id.container, photoPickerFragment, i + "tag");
                } else {
                    fragmentTransaction.show(photoPickerFragment);
                    if (inviteFriendFragment != null) {
                        fragmentTransaction.hide(inviteFriendFragment);
                    }
                }
                break;
            case 1:
                // The upload button belongs to the album tab only.
                btn_upload.setVisibility(View.GONE);
                if (inviteFriendFragment == null) {
                    inviteFriendFragment = InviteFriendFragment_.builder().orderItem(orderItem).build();
                    fragmentTransaction.add(R.id.container, inviteFriendFragment, i + "tag");
                } else {
                    fragmentTransaction.show(inviteFriendFragment);
                    if (photoPickerFragment != null) {
                        fragmentTransaction.hide(photoPickerFragment);
                    }
                }
                break;
            default:
                break;
        }

        fragmentTransaction.commit();
    }

    @Click
    void btn_upload() {
        // Nothing happens unless the controller holds an upload task.
        if (app.ossCenterController.hasUploadTask()) {
            // With no order number the order is created first; afterSaveOrder then starts uploads
            // and finishes.
            if (TextUtils.isEmpty(orderItem.getOrderNo())) {
                ottoBus.post("reset_data");
                AndroidTool.showLoadDialog(this);
                saveOrderDetail();
            } else {
                // Checks run in order, so toSubmitRequirement wins over isFromChat, which wins
                // over startMaterialManager; otherwise the material count goes back to the caller
                // under result code 1111. Each branch then finishes this screen.
                ArrayList<MaterialBean> list = app.ossCenterController.getUploadSelectedMaterial();
                if (toSubmitRequirement) {
                    // The count is recorded before navigating so the next screen receives it with
                    // orderItem.
                    orderItem.setMaterialNumber(list.size());
                    app.ossCenterController.startOssUploadRequest(list);
                    SubmitRequirementActivity_.intent(this).orderItem(orderItem).isNew(true).start();
                } else if (isFromChat) {//来自聊天
                    app.ossCenterController.startOssUploadRequest(list);
                } else if (startMaterialManager) {
                    app.ossCenterController.startOssUploadRequest(list);
                    MaterialManagerActivity_.intent(this).orderItem(orderItem).isToOngoing(isToOngoing).start();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("materialNum", list.size());
                    setResult(1111, intent);
                }
                finish();
            }
        }
    }

    @Background
    void saveOrderDetail() {
        // An order begun from a recommended film is taken with the parameters it came with.
        if (map != null) {
            afterSaveOrder(myRestClient.takeOrder(map));
            return;
        }
        // Fills the request from the film fields; a null film time is sent as 0 instead of being
        // unboxed.
        orderItem.setUserId("" + pre.userId().get());
        orderItem.setOrderStatus(1);
        orderItem.setFilmCategory(orderItem.getFilmTheme());
        orderItem.setProjectDuration(orderItem.getFilmTime() == null ? 0 : orderItem.getFilmTime());
        orderItem.setFromPlatform(4);
        orderItem.setTitle(orderItem.getFilmTitle());
        afterSaveOrder(myRestClient.saveOrderDetail(orderItem));
    }

    @UiThread
    void afterSaveOrder(BaseModelJson<Map<String, String>> response) {
        AndroidTool.dismissLoadDialog();
        if (response == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (response.getStatus() == 1) {
                orderItem.setOrderNo(response.getData().get("orderNo"));
                app.ossCenterController.setOrderNo(orderItem.getOrderNo());
                ArrayList<MaterialBean> list = app.ossCenterController.getUploadSelectedMaterial();
                orderItem.setMaterialNumber(list.size());
                app.ossCenterController.startOssUploadRequest(app.ossCenterController.getUploadSelectedMaterial());
                if (toSubmitRequirement)
                    SubmitRequirementActivity_.intent(this).orderItem(orderItem).isNew(true).start();
                else if (startMaterialManager) {
                    MaterialManagerActivity_.intent(this).orderItem(orderItem).isToOngoing(isToOngoing).start();
                    // 3333 tells the screen that opened this one that the order is made.
                    setResult(3333);
                }
                finish();
            } else {
                AndroidTool.showToast(this, response.getErrMsg());
            }
        }
    }

    @Subscribe
    public void changeStatue(MaterialBean changeSelect) {
        if (!changeSelect.isSelected()) {
            changeSelect.setUpdateState(0);
            app.ossCenterController.removeAlbumSelectedMedia(changeSelect);
        } else if (!isExit(changeSelect)) {
            app.ossCenterController.putAlbumSelectedMedia(changeSelect);
        }
        initSelectedCount();
    }

    public void initSelectedCount() {
        // A count of 0 disables the button and shows confirm_upload; a count of 3 enables it with
        // select_count formatted with 3.
        int count = app.ossCenterController.getAlbumSelectedMediaCount(null);
        if(count>0){
            btn_upload.setEnabled(true);
            btn_upload.setText(String.format(select_count, count));
        }else {
            btn_upload.setEnabled(false);
            btn_upload.setText(R.string.confirm_upload);
        }
    }

    /**
     * Set only by getUploaded, from the local records for one folder and the controller's order
     * number.
     */
    List<MediaMaterial> uploadedList;

    public void getUploaded(String path) {
        uploadedList = mediaMaterialDao.querByFolderUrlAndOrderNo(path, app.ossCenterController.getOrderNo());
    }

    /**
     * 判断图片是否已上传
     *
     * @return true已上传
     */
    public boolean isExit(MaterialBean bean) {
        // Without an order number this returns false without reading uploadedList. A match needs
        // both the order number and the file path to be equal.
        if (!TextUtils.isEmpty(orderItem.getOrderNo())) {
            for (MediaMaterial material : uploadedList) {
                if (orderItem.getOrderNo().equals(material.getOrderNo()) && bean.getPath().equals(material.getFilePath())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 隐藏相册页
     */
    private void hiddenStatue(FragmentTransaction fragmentTransaction) {
        // Only the picker is hidden here; setIndex hides the invite fragment itself.
        if (photoPickerFragment != null && photoPickerFragment.isVisible()) {
            fragmentTransaction.hide(photoPickerFragment);
        }
    }

    /**
     * A null argument keeps the current list and only resizes. The height is capped at six rows of
     * _80dp each: 10 albums give 6 × 80dp, 3 give 3 × 80dp. The count is read from the adapter
     * after the refill.
     */
    public void adjustHeight(List<PhotoDirectory> directories) {
        if (directories != null) {
            this.directories.clear();
            this.directories.addAll(directories);
        }

        if (listAdapter == null) {
            return;
        }

        int count = listAdapter.getCount();
        count = count < 6 ? count : 6;
        if (listPopupWindow != null) {
            listPopupWindow.setHeight(count * getResources().getDimensionPixelOffset(R.dimen._80dp));
        }
        listAdapter.notifyDataSetChanged();
    }

    @Click
    void btn_show() {
        if (photoPickerFragment == null || !photoPickerFragment.isVisible()) {
            setIndex(0);
        } else {
            if (listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            } else if (!isFinishing()) {
                adjustHeight(null);
                listPopupWindow.show();
                btn_show.setSelected(true);
            }
        }
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    /**
     * Only activity mode limits size, and the test is strict: with total 100, current 60 and size
     * 40, 100 > 100 is false, so the file is refused.
     */
    public boolean checkSize(long size) {
        if (isActivity) {
            return totalSize > currentSize + size;
        } else {
            return true;
        }
    }

    /**
     * 更改当前已上传文件大小
     */
    public void changeSize(long size) {
        // Replaces rather than adds, so callers pass the running total.
        this.currentSize = size;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
