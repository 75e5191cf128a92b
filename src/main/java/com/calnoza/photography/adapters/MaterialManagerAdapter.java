/*
 * Loads the finished materials of one order from the REST client and converts each server item
 * into the row bean the list shows. The beans go to the inherited afterGetMoreData inside a new
 * wrapper that carries the server's status and error message. Every bean built here is marked
 * completed, with update state 2.
 */
package com.calnoza.photography.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.MaterialManagerItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.UserMaterialDTO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The materials of an order: rows that show each upload's progress, or a finished material.
 */
@EBean
public class MaterialManagerAdapter extends BaseRecyclerViewAdapter<MaterialBean> {

    /**
     * Loads the finished materials of the order objects[0] (its number) from the server.
     */
    @Override
    public void getMoreData(Object... objects) {
        // objects[0] must be present and non-null: with no arguments this throws
        // ArrayIndexOutOfBoundsException, and with a null argument toString throws
        // NullPointerException.
        BaseModelJson<List<UserMaterialDTO>> result = myRestClient.checkMaterialList(objects[0].toString());
        // A new wrapper is needed because its element type differs from the response's; status and
        // error message are copied into it field by field.
        BaseModelJson<List<MaterialBean>> materials = new BaseModelJson<>();
        if (result != null) {
            materials.setStatus(result.getStatus());
            materials.setErrMsg(result.getErrMsg());
            if (result.getData() != null) {
                List<MaterialBean> list = new ArrayList<>();
                for (UserMaterialDTO item : result.getData()) {
                    list.add(toMaterial(item));
                }
                materials.setData(list);
            }
        }
        // A missing response is passed on as null. A response whose data is null still passes its
        // status and error, with no data set.
        afterGetMoreData(result == null ? null : materials);
    }

    /**
     * A finished material as a row: named by its name, or else by the last part of its url.
     */
    private MaterialBean toMaterial(UserMaterialDTO item) {
        MaterialBean bean = new MaterialBean();
        bean.setOrderNo(item.getOrderNo());
        bean.setMaterialId(item.getId());
        bean.setPath(item.getCoverpageUrl());
        bean.setOssMaterialLocation(item.getMaterialUrl());
        // Anything not flagged as a picture is treated as video. The duration is copied only when
        // the server sends one; otherwise the bean keeps its own default.
        if (!item.isPicture()) {
            bean.setVideo(true);
            if (item.getMaterialDuration() != null) {
                bean.setDuration(item.getMaterialDuration());
            }
        }
        String name = item.getMaterialName();
        if (TextUtils.isEmpty(name)) {
            String url = item.getMaterialUrl();
            // When there is no name, the part after the last slash is used: "a/b/clip.mp4" gives
            // "clip.mp4". With no slash, lastIndexOf returns -1 and the whole url is kept.
            name = TextUtils.isEmpty(url) ? "" : url.substring(url.lastIndexOf("/") + 1);
        }
        bean.setName(name);
        bean.setOrderMaterialName(name);
        bean.setMaterialDesc(item.getMaterialDesc());
        bean.setSize(item.getSize());
        // Both flags are set for every item converted here, so each row loaded from the server
        // counts as finished.
        bean.setCompleted(true);
        bean.setUpdateState(2);
        return bean;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return MaterialManagerItemView_.build(context);
    }
}
