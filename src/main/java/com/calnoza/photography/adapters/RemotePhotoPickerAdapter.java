/*
 * Pages through the current user's materials on the server and turns each UserMaterialDTO into a
 * MaterialBean row for a photo picker. loadMoreData requests one page for the user id stored in
 * preferences. afterLoadDatas then converts that page, appends it to or replaces the adapter data,
 * and reports the result. setColumnNumber must run before the size that getObjects returns is
 * useful.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.items.PhotoPickerRemoteItemView;
import com.calnoza.photography.items.PhotoPickerRemoteItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.UserMaterialDTO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.springframework.util.StringUtils;

@EBean
public class RemotePhotoPickerAdapter extends BaseRecyclerViewAdapter<MaterialBean, PhotoPickerRemoteItemView> {

    /**
     * Pixel width of one grid cell, computed by setColumnNumber; it stays 0 until then.
     */
    private int imageSize;

    public RemotePhotoPickerAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getObjects() {
        return imageSize;
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
        // Note the argument order: the page size comes before the page index in this call.
        BaseModelJson<PagerResult<UserMaterialDTO>> jsons = myRestClient.getMyMaterials(pre.userId().get(), pageSize, pageIndex);
        afterLoadDatas(jsons);
    }

    @UiThread
    protected void afterLoadDatas(BaseModelJson<PagerResult<UserMaterialDTO>> result) {
        List<MaterialBean> list = new ArrayList<>();
        // Anything other than a non-null result with status 1 and data is reported as
        // notifyUI(null). loadMoreComplete runs in both cases.
        if (result != null && result.getStatus() == 1 && result.getData() != null) {
            PagerResult<UserMaterialDTO> data = result.getData();
            for (UserMaterialDTO u : data.getList()) {
                MaterialBean materialBean = new MaterialBean();
                materialBean.setOrderNo(u.getOrderNo());
                materialBean.setMaterialId(u.getId());
                materialBean.setPath(u.getCoverpageUrl());
                materialBean.setOssMaterialLocation(u.getMaterialUrl());
                if (!u.isPicture()) {
                    materialBean.setVideo(true);
                    //设置视频时长
                    if (u.getMaterialDuration() != null) {
                        materialBean.setDuration(u.getMaterialDuration());
                    }
                }

                // When the material has no name, the last path segment of its URL is used: for
                // "a/b/clip.mp4" the name becomes "clip.mp4". A URL without '/' gives lastIndexOf
                // -1, so the whole URL is kept.
                String name = u.getMaterialName();
                if (StringUtils.isEmpty(name)) {
                    String materialUrl = u.getMaterialUrl();
                    if (TextUtils.isEmpty(materialUrl)) {
                        name = "";
                    } else {
                        name = materialUrl.substring(materialUrl.lastIndexOf("/") + 1);
                    }
                }
                materialBean.setMaterialDesc(u.getMaterialDesc());
                materialBean.setName(name);
                // The film name falls back to the derived name when no file name is given.
                materialBean.setFilmName(u.getFileName() == null ? name : u.getFileName());
                materialBean.setLongitude(u.getLongitude());
                materialBean.setLatitude(u.getLatitude());
                materialBean.setDate(u.getCreationDate());
                materialBean.setOrderMaterialName(name);
                materialBean.setSize(u.getSize());
                //上传状态：0未上传 1 上传中 2 已上传 3 上传错误
                materialBean.setUpdateState(2);
                materialBean.setUserMaterialId(u.getMaterialId());
                materialBean.setStatus(u.getStatus());
                materialBean.setDuration(u.getMaterialDuration());
                list.add(materialBean);
            }
            // setTotal receives the page count from the response.
            setTotal(data.getPages());
            // A list that already holds rows gets the new page appended; an empty one is replaced,
            // which is how the first page starts the list.
            if (getData().size() > 0) {
                addData(list);
            } else {
                setNewData(list);
            }

            notifyUI(getData());
        } else {
            notifyUI(null);
        }
        loadMoreComplete();
    }

    @Override
    public PhotoPickerRemoteItemView getItemView(ViewGroup parent, int viewType) {
        return PhotoPickerRemoteItemView_.build(activity);
    }

    @Override
    protected void convertHead(PhotoPickerRemoteItemView holder, MaterialBean bean) {

    }

    /**
     * 设置列数
     */
    public void setColumnNumber(int columnNumber) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        // Integer division of the screen width by the column count: for example, 1080 px over 4
        // columns gives 270. columnNumber must be non-zero, and activity must be set.
        imageSize = widthPixels / columnNumber;
    }
}
