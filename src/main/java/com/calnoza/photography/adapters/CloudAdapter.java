/*
 * Lists a user's cloud-disk materials: getMoreData asks myRestClient for the list belonging to the
 * first argument and passes the reply to afterGetMoreData. Each row is a CloudItemView_.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.CloudItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.UserMaterialDTO;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class CloudAdapter extends BaseRecyclerViewAdapter<UserMaterialDTO> {
    @Override
    public void getMoreData(Object... objects) {
        // objects[0] must be present and non-null; toString turns it into the request argument.
        BaseModelJson<List<UserMaterialDTO>> restResult = myRestClient.checkCloudDiskListMaterial(objects[0].toString());

        afterGetMoreData(restResult);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same view.
        return CloudItemView_.build(context);
    }
}
