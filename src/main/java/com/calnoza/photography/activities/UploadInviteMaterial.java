/*
 * Lists the device's photos in a four-column picker grid. The injected PhotoPickerAdapter becomes
 * the shared adapter. After the recycler view is ready, the media store is queried and the photos
 * of the first returned directory are passed to that adapter.
 */
package com.calnoza.photography.activities;

import android.os.Bundle;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.PhotoPickerAdapter;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.tools.MediaStoreHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.upload_invite_material)
public class UploadInviteMaterial extends BaseRecyclerViewActivity<MaterialBean> {
    @Extra boolean isOpenMaterialManager;
    @Extra String orderNo;
    private int column = 4;

    /**
     * Setter injection stores the adapter in the inherited field and sets its column count before
     * any data is loaded.
     */
    @Bean
    void setAdapter(PhotoPickerAdapter myAdapter) {
        this.myAdapter = myAdapter;
        myAdapter.setColumnNumber(column);
    }

    @Override
    protected void afterRecyclerView() {
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", true);
        mediaStoreArgs.putBoolean("isActivity", false);
        MediaStoreHelper.getPhotoDirs(this, 0, mediaStoreArgs, dirs -> {
            // Only the first directory's photos are shown, and an empty result leaves the grid
            // empty.
            if (dirs.size() > 0) {
                myAdapter.getMoreData(dirs.get(0).getPhotos());
            }
        });
        myAdapter.setOnItemClickListener((viewHolder, obj, position) -> {

        });
    }
}
