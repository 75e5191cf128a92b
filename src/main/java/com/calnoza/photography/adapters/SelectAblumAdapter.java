/*
 * Shows photo directories from a list the caller supplies, one SelectPhotoAlbumItem row each, with
 * no rest request.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.SelectPhotoAlbumItem_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.PhotoDirectory;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class SelectAblumAdapter extends BaseRecyclerViewAdapter<PhotoDirectory> {


    @Override
    public void getMoreData(Object... objects) {
        BaseModelJson<List<PhotoDirectory>> result = new BaseModelJson<List<PhotoDirectory>>();
        List<PhotoDirectory> list = (List<PhotoDirectory>) objects[0];
        // A null or empty list skips afterGetMoreData entirely, so nothing it would do for an
        // empty result happens and the adapter keeps its current rows.
        if (list != null && list.size() > 0) {
            result.setStatus(1);
            result.setData(list);
            afterGetMoreData(result);
        }
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return SelectPhotoAlbumItem_.build(context);
    }
}
