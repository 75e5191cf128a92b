/*
 * Lists the materials of one order. Uploads still pending come first, followed by the materials
 * fetched from the server. Pending rows are gathered from the shared upload controller (selected,
 * unfinished, uploading, paused and failed tasks). They are shown before the server call, and
 * afterLoadDatas appends the mapped server rows. Each result also calls netState, which starts the
 * pending uploads, warns about no network, or asks first on cellular when the user has not allowed
 * cellular upload. orderNo is kept from the last load so load-more and row mapping use it.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.dao.UserInfoDao;
import com.calnoza.photography.items.MaterialManagerItemView;
import com.calnoza.photography.items.MaterialManagerItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.StringUtils;

@EBean
public class MyMaterialCloudAdapter
        extends BaseRecyclerViewAdapter<MaterialBean, MaterialManagerItemView> {

    @App
    MyApplication app;
    @StringRes
    String uploaded_and_uploading_count;
    @Bean
    UserInfoDao userInfoDao;
    @Bean
    CustomDialog customDialog;

    /**
     * Pending rows shown ahead of server rows; it is cleared and rebuilt on loadData and on any
     * first-page loadMoreData.
     */
    public ArrayList<MaterialBean> mediaBeanArrayList = new ArrayList<>();

    private ArrayList<MaterialBean> selectedMedia = new ArrayList<>();//选中的ossItem
    private ArrayList<MaterialBean> unfinished = new ArrayList<>();//未上传完的oss
    private ArrayList<MaterialBean> needUploadMediaList = new ArrayList<>(); //需要重新开启网络请求的数据(选中的+未上传完的)
    /**
     * Number of rows asked for in each load-more request.
     */
    int pageSize = 40;
    String orderNo;

    public MyMaterialCloudAdapter(Context context) {
        super(context);
    }

    @Override
    protected void afterView() {
        setOnLoadMoreListener(() -> {
            // A total of 1 or less means no further pages. loadData always sets pages to 1, so
            // scrolling to the end after it stops at once.
            if (getTotal() <= 1) {
                loadMoreEnd(true);
            } else {
                isRefresh = false;
                // The last row's material id is passed as pageIndex, so later requests continue
                // from that id rather than from a page number.
                loadMoreData(getLastDataId(), pageSize, isRefresh,orderNo);
            }
        }, recyclerView);
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
        // objects[0] must be non-null; it becomes the order number used for pending rows and for
        // mapping server rows.
        orderNo=objects[0].toString();
        // A pageIndex of 0 or less is a first load. Pending rows are rebuilt and shown, and server
        // rows are then appended after them.
        if (pageIndex <= 0) {
            extData();
            mediaBeanArrayList.clear();
            mediaBeanArrayList.addAll(needUploadMediaList);
            mediaBeanArrayList.addAll(app.ossCenterController.getUploadingTaskForOrderNo(orderNo));
            mediaBeanArrayList.addAll(app.ossCenterController.getLastActivePauseTaskForOrder(orderNo));
            mediaBeanArrayList.addAll(app.ossCenterController.getLastFailTaskForOrder(orderNo));
            addUploadingPic();
        }
        // The request uses the stored user id, with pageIndex forwarded as its last argument.
        BaseModelJson<PagerResult<UserMaterialDTO>> myMaterials = myRestClient.getMyMaterials(pre.userId().get().intValue(), pageSize, pageIndex);
        afterLoadDatas(myMaterials);

    }

    /**
     * The materials of one order, objects[0] its number, on one page: the uploads still pending
     * for it first, then those on the server.
     */
    @Override
    public void loadData(Object... objects) {
        orderNo = objects[0].toString();
        extData();
        mediaBeanArrayList.clear();
        mediaBeanArrayList.addAll(needUploadMediaList);
        mediaBeanArrayList.addAll(app.ossCenterController.getUploadingTaskForOrderNo(orderNo));
        mediaBeanArrayList.addAll(app.ossCenterController.getLastActivePauseTaskForOrder(orderNo));
        mediaBeanArrayList.addAll(app.ossCenterController.getLastFailTaskForOrder(orderNo));
        addUploadingPic();
        BaseModelJson<List<UserMaterialDTO>> materials = myRestClient.checkMaterialList(orderNo);
        BaseModelJson<PagerResult<UserMaterialDTO>> page = null;
        if (materials != null) {
            page = new BaseModelJson<>();
            page.setStatus(materials.getStatus());
            page.setErrMsg(materials.getErrMsg());
            // If the list is null, the page has no PagerResult, and afterLoadDatas takes its
            // failure branch.
            if (materials.getData() != null) {
                page.setData(new PagerResult<>());
                page.getData().setList(materials.getData());
                // One page of 1 makes getTotal() 1, so the load-more listener ends without another
                // request.
                page.getData().setPages(1);
            }
        }
        afterLoadDatas(page);
    }

    /**
     * Shows the counts in the host's txt_uploaded_and_uploading_count.
     */
    public void setUploadedAndUploadingCount(int uploaded, int uploading) {
        TextView count = activity.findViewById(R.id.txt_uploaded_and_uploading_count);
        // If the host layout lacks this view, nothing is shown.
        if (count != null) {
            count.setText(String.format(uploaded_and_uploading_count, uploaded, uploading));
        }
    }

    /**
     * The counts of the rows: a row not completed is still uploading.
     */
    public void setUploadedAndUploadingCount() {
        int uploading = 0;
        for (MaterialBean bean : getData()) {
            if (!bean.isCompleted()) {
                uploading++;
            }
        }
        // E.g. 5 rows with 2 not completed shows 3 uploaded and 2 uploading.
        setUploadedAndUploadingCount(getData().size() - uploading, uploading);
    }

    private int getLastDataId() {
        // Throws IndexOutOfBoundsException on an empty list; it is called only from the load-more
        // listener, after rows exist.
        return getData().get(getData().size() - 1).getMaterialId();
    }

    @UiThread
    protected void addUploadingPic() {
        // Replaces every row with the pending list, dropping server rows shown earlier.
        setNewData(mediaBeanArrayList);
    }

    /**
     * 网络请求结果的填充
     *
     * @param json 云端素材分页结果
     */
    @UiThread
    protected void afterLoadDatas(BaseModelJson<PagerResult<UserMaterialDTO>> json) {
        AndroidTool.dismissLoadDialog();
        ArrayList<MaterialBean> data = new ArrayList<>();
        // Runs on every result, success or not, so a page load can start uploads or open the
        // cellular dialog.
        netState();
        if (json != null && json.getStatus() == 1 && json.getData() != null) {
            PagerResult<UserMaterialDTO> data1 = json.getData();
            for (UserMaterialDTO m : data1.getList()) {
                MaterialBean bean = new MaterialBean();
                bean.setOrderNo(orderNo);
                bean.setMaterialId(m.getId());
                bean.setPath(m.getCoverpageUrl());
                bean.setOssMaterialLocation(m.getMaterialUrl());
                if (!m.isPicture()) {
                    bean.setVideo(true);
                    // Video duration is set only when the server sends one.
                    if (m.getMaterialDuration() != null) {
                        bean.setDuration(m.getMaterialDuration());
                    }
                }
                String mName = m.getMaterialName();
                if (StringUtils.isEmpty(m.getMaterialName())) {
                    String materialUrl = m.getMaterialUrl();
                    // With no name, the part after the last '/' is used, e.g. ".../a/b.jpg" gives
                    // "b.jpg". A URL without '/' is kept whole, and an empty URL gives "".
                    mName = TextUtils.isEmpty(materialUrl) ? "" : materialUrl.substring(materialUrl.lastIndexOf("/") + 1);
                }
                bean.setMaterialDesc(m.getMaterialDesc());
                bean.setName(mName);
                bean.setFilmName(m.getFileName() == null ? mName : m.getFileName());
                bean.setOrderMaterialName(mName);
                bean.setSize(m.getSize());
                bean.setUpdateState(2);
                // Server rows count as uploaded in setUploadedAndUploadingCount().
                bean.setCompleted(true);
                bean.setStatus(m.getStatus());
                data.add(bean);
            }
            setTotal(data1.getPages());
            if (getData().size() > 0) {
                // Appends when rows already exist (pending rows or earlier pages); otherwise sets
                // the list fresh.
                addData(data);
            } else {
                setNewData(data);
            }

            notifyUI(getData());
            if (data.isEmpty()) {
                // An empty page ends load-more and returns before loadMoreComplete.
                loadMoreEnd(true);
                return;
            }
        } else {
            // On failure the total becomes the pending count, so with 0 or 1 pending rows
            // load-more stops.
            setTotal(mediaBeanArrayList.size());
            notifyUI(null);
        }
        loadMoreComplete();
    }

    @Override
    protected void convertHead(MaterialManagerItemView itemView, MaterialBean item) {

    }

    @Override
    public void setRecycler() {
        extData();
        // The rebuilt pending rows go in above the current rows.
        addData(0, needUploadMediaList);
        // Rebinds every row with a payload, so item views can update in place.
        notifyItemRangeChanged(0, getItemCount(), "leo");
        recyclerView.scrollToPosition(0);
        netState();
    }

    /**
     * 数据包装
     * 将选中的和未上传完的素材汇总到需要上传的列表
     */
    private void extData() {
        needUploadMediaList.clear();
        selectedMedia = app.ossCenterController.getUploadSelectedMaterial();
        // Unfinished tasks are looked up for the controller's own order number, not this adapter's
        // orderNo.
        unfinished = app.ossCenterController.getLastUnfinishedTaskForOrder(app.ossCenterController.getOrderNo());
        needUploadMediaList.addAll(selectedMedia);
        needUploadMediaList.addAll(unfinished);
    }


    private void netState() {
        int value = NetUtils.getNetWorkStatus(activity);
        // 0: 无网络, 2: 移动网络
        if (value == 0) {
            // With no network only a toast is shown, and no upload is started.
            AndroidTool.showToast(activity, R.string.net_error);
        } else if ((value == 2 &&
                !userInfoDao.getUser(pre.userId().get().intValue()).getUserPreference().isCellularUpload())) {
            // Cellular without the user's cellular-upload preference asks first.
            mobileNet();
        } else {
            app.ossCenterController.startOssUploadRequest(needUploadMediaList);
        }
    }

    private void mobileNet() {
        // The dialog appears only if something was selected or left unfinished.
        if (selectedMedia.size() > 0 || (unfinished != null && unfinished.size() > 0)) {
            customDialog.setTitle(R.string.notice)
                    .setContent(R.string.cellular_notice)
                    .setOnRightListener(view -> {
                        customDialog.dismiss();
                        // The right button confirms and starts the pending uploads.
                        app.ossCenterController.startOssUploadRequest(needUploadMediaList);
                    }).setOnLeftListener(view -> {
                customDialog.dismiss();
                // The left button starts nothing and calls cancelAllUploadingTask(false).
                app.ossCenterController.cancelAllUploadingTask(false);
            }).createDialog();
            customDialog.show();
        } else {
            // Nothing selected or unfinished: the request starts with an empty pending list.
            app.ossCenterController.startOssUploadRequest(needUploadMediaList);
        }
    }

    @Override
    public MaterialManagerItemView getItemView(ViewGroup parent, int viewType) {
        return MaterialManagerItemView_.build(activity);
    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        // Kept for the load-more listener and for scrolling to the top in setRecycler.
        this.recyclerView = recyclerView;
    }
}
