/*
 * Shows the materials of an order or activity, putting items still in the shared upload
 * controller's queue ahead of materials the server already holds. After the views are bound,
 * afterRecyclerView wires tap and long-press handling and calls initData(false). That call runs
 * netState, then an optional mobile-data warning, then the unfinished-task prompt. It ends in
 * loadOldMaterial, which runs in the background, and afterLoadOldManager, which runs on the UI
 * thread, gathers the controller's lists, starts their uploads and replaces the adapter contents.
 * Returning from the picker with result 1111 inserts only the newly queued items at the top.
 */
package com.calnoza.photography.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.MaterialManagerAdapter;
import com.calnoza.photography.listener.MediaSelectedListener;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.NetUtils;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_material_manager)
public class MaterialManagerActivity extends BaseRecyclerViewActivity<MaterialBean> implements MediaSelectedListener {

    @ViewById MyTitleBar myTitleBar;
    @ViewById ImageView img_empty;
    @ViewById TextView  empty_view;
    @ViewById RelativeLayout rl_empty;
    @ViewById ImageButton imgBtn_upload_material;
    @Extra OrderItem orderItem;
    /**
     * Passed on unchanged to the picker opened from the upload button.
     */
    @Extra long totalSize;
    @Extra
    boolean isCantAdd;//不可以添加素材
    @Extra
    boolean isActivity;//活动视频管理入口
    @Extra
    boolean isToSubmitRequirement, isToOngoing;
    /**
     * Local items rebuilt on each load and listed before server materials. initData clears it
     * before netState, and initUploadingData fills it later.
     */
    private ArrayList<MaterialBean> mediaBeanArrayList = new ArrayList<>();
    /**
     * This field and the four lists below are replaced by the controller's lists on each read, not
     * filled in place.
     */
    ArrayList<MaterialBean> selectedMedia = new ArrayList<>(); // 已经拷贝到新文件夹下的文件
    ArrayList<MaterialBean> uploadingMedia = new ArrayList<>();//正在上传的文件
    ArrayList<MaterialBean> uploadPauseMedia = new ArrayList<>();// 暂停的文件
    ArrayList<MaterialBean> uploadFailMedia = new ArrayList<>();//上传失败的文件

    ArrayList<MaterialBean> unfinished = new ArrayList<>();//上次上传未完成的文件

    /**
     * Only selected and unfinished items go here; these are the ones handed to
     * startOssUploadRequest.
     */
    ArrayList<MaterialBean> needUploadMediaList = new ArrayList<>(); // 需要重新上传的文件列表
    /**
     * Set after a deletion or a picker refresh; finish then returns the item count to the caller.
     */
    boolean isRefresh;

    @Bean void setAdapter(MaterialManagerAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override protected void afterRecyclerView() {
        // The loader stays up until afterLoadOldManager dismisses it on the normal path.
        AndroidTool.showLoadDialog(this);
        img_empty.setImageResource(R.mipmap.no_material);
        empty_view.setText(R.string.text_no_material);
        imgBtn_upload_material.setVisibility(isCantAdd ? View.GONE:View.VISIBLE);
        setHorizontalDividerItemDecoration(30,30);
        if(orderItem != null){
            // loadOldMaterial later reads this order number back from the controller to query the
            // server.
            app.ossCenterController.setOrderNo(orderItem.getOrderNo());
        }
        // A tap on an uploading item (state 1) pauses it as state 3. A tap on a completed item
        // opens the description dialog. A tap on an item in state 3 or 4 restarts its upload as
        // state 1. Any other state is ignored.
        myAdapter.setOnItemClickListener((vh, data, position) -> {
            MaterialBean bean = (MaterialBean) data;
            if(1 == bean.getUpdateState()) { // 正在上传
                bean.setUpdateState(3);
                bean.setTask(null);
                app.ossCenterController.pauseUploadingTask(true, bean);
                myAdapter.notifyItemChanged(vh.getAdapterPosition(), "leo");
            } else if (bean.isCompleted()){
                addDescribe(bean, position);
            } else if (3 == bean.getUpdateState() || 4 == bean.getUpdateState()) {
                bean.setUpdateState(1);
                app.ossCenterController.startOneUploadTask(bean);
                myAdapter.notifyItemChanged(vh.getAdapterPosition(), "leo");
            }
        });

        // A long press marks the item for deletion. The adapter and the controller are only told
        // after the user confirms in the dialog.
        myAdapter.setOnItemLongClickListener((vh, data, position) -> {
            MaterialBean bean = (MaterialBean) data;
            bean.setDelete(true);
            customDialog.setTitle(R.string.delete)
                    .setContent(R.string.delete_content)
                    .setOnRightListener(view -> {
                        customDialog.dismiss();
                        myAdapter.deleteItem(bean, vh.getAdapterPosition());
                        app.ossCenterController.addDeleteMaterial(bean, this, bean.isActivity());
                        // Makes finish report the smaller item count to the calling screen.
                        isRefresh = true;
                    }).setOnLeftListener(view1 -> customDialog.dismiss())
                    .createDialog();
            customDialog.show();
        });
        initData(false);
    }

    /**
     * 添加描述
     */
    private void addDescribe(MaterialBean bean, int position) {
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // The inflated layout root is cast straight to EditText, so the layout's root must be an
        // EditText.
        EditText editText = (EditText) layoutInflater.inflate(R.layout.material_describe_edit, null);
        adb.setView(editText)
                .setTitle("添加描述")
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    AndroidTool.showLoadDialog(this);
                    bean.setMaterialDesc(editText.getText().toString());
                    // The typed text is stored on the bean before the request, so the bean keeps
                    // it even if the server call fails.
                    uploadOrderFinishMaterial(bean, position);
                })
                .setNegativeButton(R.string.cancel, null);
        AlertDialog ad = adb.create();
        ad.show();
    }


    /**
     * 素材上传
     */
    @Background void uploadOrderFinishMaterial(MaterialBean bean, int position) {
        // The position is passed through unchanged so that only that row is redrawn after the
        // response.
        if(bean != null){
            int userId = pre.userId().get();
            UserMaterialDTO add = new UserMaterialDTO();
            add.setId(bean.getMaterialId());
            add.setOrderNo(bean.getOrderNo());
            add.setMaterialUrl(bean.getOssMaterialLocation());
            add.setUserId(userId);
            add.setMaterialDuration(bean.getDuration());
            add.setSize(bean.getSize());
            add.setMaterialName(bean.getName());
            add.setMaterialDesc(bean.getMaterialDesc());
            if(bean.isActivity()){
                add.setActivityId(bean.getActivityId());
                // Activity materials are sent with the activity id and no order number, to a
                // separate endpoint.
                add.setOrderNo(null);
                afterUploadOrderFinishMaterial(myRestClient.addActivityMaterial(add), position);
            }else {
                afterUploadOrderFinishMaterial(myRestClient.addMaterial(add), position);
            }
        }
    }

    @UiThread void afterUploadOrderFinishMaterial(BaseModelJson<UserMaterialDTO> orderMaterialUpload, int position) {
        AndroidTool.dismissLoadDialog();
        // A null response is treated as no network. A non-null response whose status is not 1 only
        // closes the loader.
        if(orderMaterialUpload != null){
            if (1 == orderMaterialUpload.getStatus()) {
                AndroidTool.showToast(this, "修改成功");
                myAdapter.notifyItemChanged(position, "leo");
            }
        } else {
            AndroidTool.showToast(this, R.string.no_net);
        }
    }

    @Click void imgBtn_upload_material() {
        // Request code 1000 is matched by changeUI below.
        PhotoPickerActivity_.intent(this)
                .orderItem(orderItem)
                .totalSize(totalSize)
                .isActivity(isActivity)//代表从活动视频管理进入图片选择页面
                .startForResult(1000);
    }

    @OnActivityResult(1000) void changeUI(int result) {
        // 1111 is the code this screen expects from the picker after new items were queued; any
        // other result leaves the list as it is.
        if (result == 1111) {
            isRefresh = true;
            initData(true);
        }
    }

    @Override
    public void onMediaSelected(boolean isSelected, MaterialBean mediaBean) {}

    @Override
    public void deleteSuccess(boolean isSuccess) {

    }

    @Override
    public void finish() {
        // The result is only set when the list changed here, for example count 5 after one of 6
        // items was deleted.
        if(isRefresh) {
            Intent intent = new Intent();
            intent.putExtra("materialNum", myAdapter.getItemCount());
            setResult(1111, intent);
        }
        super.finish();
    }

    /**
     * 初始化界面
     */
    private void initData(boolean isRefresh) {
        needUploadMediaList.clear();
        mediaBeanArrayList.clear();
        if(isRefresh){
            selectedMedia = app.ossCenterController.getUploadSelectedMaterial();
            unfinished = app.ossCenterController.getLastUnfinishedTask();
            needUploadMediaList.addAll(selectedMedia);
            needUploadMediaList.addAll(unfinished);
            app.ossCenterController.startOssUploadRequest(needUploadMediaList);
            // New items go in at index 0 and the list scrolls there, so they are visible at once.
            myAdapter.insertAllFirst(needUploadMediaList, 0);
            recyclerView.scrollToPosition(0);
            showEmpty();
        }else {
            netState();
        }
    }

    private void showEmpty() {
        rl_empty.setVisibility(myAdapter.getItemCount() > 0 ? View.GONE:View.VISIBLE);
    }

    private void initUploadingData() {
        selectedMedia = app.ossCenterController.getUploadSelectedMaterial();
        // Uploading, paused and failed items are only listed. They are not handed to
        // startOssUploadRequest again.
        uploadingMedia = app.ossCenterController.getUploadingTask();
        uploadPauseMedia = app.ossCenterController.getLastActivePauseTask();
        uploadFailMedia = app.ossCenterController.getLastFailTask();
        unfinished = app.ossCenterController.getLastUnfinishedTask();
        // The list order is selected, uploading, paused, failed, unfinished. Server materials are
        // appended after all of these.
        mediaBeanArrayList.addAll(selectedMedia);
        mediaBeanArrayList.addAll(uploadingMedia);
        mediaBeanArrayList.addAll(uploadPauseMedia);
        mediaBeanArrayList.addAll(uploadFailMedia);
        mediaBeanArrayList.addAll(unfinished);

        needUploadMediaList.addAll(selectedMedia);
        needUploadMediaList.addAll(unfinished);
        app.ossCenterController.startOssUploadRequest(needUploadMediaList);
    }

    /**
     * 获取网络状态
     */
    private void netState() {
        selectedMedia = app.ossCenterController.getUploadSelectedMaterial();
        unfinished = app.ossCenterController.getLastUnfinishedTask();
        // 0 means no network: only a toast is shown and no list is loaded. 2 means mobile data,
        // which needs a warning unless the user's cellular preference is set.
        int netWorkStatus = NetUtils.getNetWorkStatus(this);
        if(netWorkStatus == 0) {
            AndroidTool.showToast(this,R.string.no_nets);
        } else if(netWorkStatus == 2 && !pre.isCellular().get()) { // 当前处于数据流模式
            mobileNet();
        } else {
            existLastUnfinishedTask();
        }
    }

    /**
     * 数据流模式上传
     */
    private void mobileNet() {
        // selectedMedia and unfinished are read from the controller in netState before this
        // check, so queued or unfinished items bring up the warning.
        if(selectedMedia.size() > 0 || (unfinished != null && unfinished.size() > 0)) {
            // Confirming goes on to the unfinished-task check. Declining cancels every upload task
            // and loads only the server list.
            customDialog.setTitle(R.string.notice)
                    .setContent(R.string.cellular_notice)
                    .setOnRightListener(view -> {
                        customDialog.dismiss();
                        existLastUnfinishedTask();
                    }).setOnLeftListener(view1 -> {
                customDialog.dismiss();
                app.ossCenterController.cancelAllUploadingTask(); // 取消所有上传任务
                loadOldMaterial();
            }).createDialog();
            customDialog.show();
        } else{
            existLastUnfinishedTask();
        }
    }

    /**
     * 检查是否存在未完成的任务
     */
    private void existLastUnfinishedTask() {
        // Both dialog buttons load the server list. The dialog only lets the user see that
        // interrupted uploads exist before loading.
        if(unfinished != null && unfinished.size() > 0) { // 存在未完成的任务
            if(unfinished.size() > 0) {
                customDialog.setTitle(R.string.notice)
                        .setContent(R.string.continue_upload)
                        .setOnRightListener(view -> {
                            loadOldMaterial();
                            customDialog.dismiss();
                        }).setOnLeftListener(view1 -> {
                            loadOldMaterial();
                            customDialog.dismiss();
                }).createDialog();
                customDialog.show();
            } else {
                loadOldMaterial();
            }
        } else {
            loadOldMaterial();
        }
    }

    /**
     *
     * 加载已经完成的素材
     */
    @Background void loadOldMaterial() {
        // Activity mode queries by order number and user id. Otherwise only the order number is
        // used. Both read the number held by the controller.
        afterLoadOldManager(isActivity ?
                myRestClient.getMaterials(app.ossCenterController.getOrderNo(),pre.userId().get()):
                myRestClient.checkMaterialList(app.ossCenterController.getOrderNo()));
    }

    @UiThread void afterLoadOldManager(BaseModelJson<List<UserMaterialDTO>> result) {
        AndroidTool.dismissLoadDialog();
        // The local lists are gathered here on the UI thread, after the network call has returned,
        // and this also starts the queued uploads.
        initUploadingData();
        if (result != null && result.getStatus() == 1 && result.getData() != null) {
            List<UserMaterialDTO> uploadedList = result.getData();
            List<MaterialBean> oldData = new ArrayList<>();
            oldData.addAll(mediaBeanArrayList);
            for (UserMaterialDTO item : uploadedList) {
                MaterialBean bean = new MaterialBean();
                bean.setOrderNo(item.getOrderNo());
                bean.setMaterialId(item.getId());
                bean.setPath(item.getCoverpageUrl());
                bean.setOssMaterialLocation(item.getMaterialUrl());
                if(!item.isPicture()){
                    bean.setVideo(true);
                    if(item.getMaterialDuration()!=null){
                        bean.setDuration(item.getMaterialDuration());
                    }
                }
                String orderMaterialName = item.getMaterialName();
                // With no stored name, the text after the last "/" of the URL is used:
                // ".../a/clip.mp4" gives "clip.mp4". A URL with no "/" gives the whole URL,
                // because lastIndexOf returns -1.
                if(StringUtils.isEmpty(item.getMaterialName())){
                    String url = item.getMaterialUrl();
                    /******素材名称*****/
                    if(TextUtils.isEmpty(url)) {
                        orderMaterialName = "";
                    } else {
                        orderMaterialName = url.substring(url.lastIndexOf("/") + 1);
                    }
                }
                // An activity id above 0 routes later description saves to the activity endpoint.
                if(item.getActivityId()!=null&&item.getActivityId()>0){
                    bean.setActivityId(item.getActivityId());
                    bean.setActivity(true);
                }
                bean.setMaterialDesc(item.getMaterialDesc());
                bean.setName(orderMaterialName);
                bean.setOrderMaterialName(orderMaterialName);
                bean.setSize(item.getSize());
                // Server items count as finished uploads (state 2), so a tap opens the description
                // dialog.
                bean.setCompleted(true);
                bean.setUpdateState(2);
                oldData.add(bean);
            }
            myAdapter.replaceAll(oldData);
        }else {
            // When the request fails or returns no data, only the local upload items are shown.
            myAdapter.replaceAll(mediaBeanArrayList);
        }
        showEmpty();
    }

    /**
     * Only delegates. finish still runs and sets the refresh result.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
    }
}
