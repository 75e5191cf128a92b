/*
 * Shows a four-column grid of selectable photos read from the media store. After views exist, it
 * asks MediaStoreHelper for photo directories, GIFs included. When at least one comes back, it
 * lets the host PhotoPickerActivity adjust its height and fetch uploads for the first folder, then
 * loads that folder's photos. Other photo lists arrive through getData. A 1112 result from request
 * 1000 updates one item's selection, posts that item on the bus and redraws its cell.
 */
package com.calnoza.photography.fragments;

import android.os.Bundle;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.PhotoPickerActivity;
import com.calnoza.photography.adapters.PhotoPickerAdapter;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.PhotoDirectory;
import com.calnoza.photography.tools.MediaStoreHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;

@EFragment(R.layout.fragment_photo_picker)
public class PhotoPickerFragment extends BaseRecyclerViewFragment<MaterialBean> {

    /**
     * Used both for the adapter's column number and the grid layout manager, so the two always
     * match.
     */
    private int column = 4;
    @Bean
    OttoBus ottoBus;
    @FragmentArg
    boolean isActivity;

    @Bean
    void setAdapter(PhotoPickerAdapter myAdapter){
        this.myAdapter = myAdapter;
        // Runs during injection, so the adapter knows the column count before setLayoutManager
        // builds the grid.
        myAdapter.setColumnNumber(column);
    }


    @AfterViews
    void afterView(){
        Bundle mediaStoreArgs = new Bundle();
        // The helper receives GIFs enabled and this fragment's isActivity argument.
        mediaStoreArgs.putBoolean("SHOW_GIF", true);
        mediaStoreArgs.putBoolean("isActivity", isActivity);
        MediaStoreHelper.getPhotoDirs(getActivity(), 0,mediaStoreArgs,
                new MediaStoreHelper.PhotosResultCallback() {
                    @Override
                    public void onResultCallback(List<PhotoDirectory> dirs) {
                        // An empty directory list loads nothing and leaves the host untouched;
                        // otherwise only the first directory's photos are shown.
                        if(dirs.size()>0){
                            ((PhotoPickerActivity) getActivity()).adjustHeight(dirs);
                            ((PhotoPickerActivity) getActivity()).getUploaded(dirs.get(0).getFoldPath());
                            myAdapter.getMoreData(dirs.get(0).getPhotos());
                        }
                    }
                });
    }

    public void getData(List<MaterialBean> mediaBeen) {
        // Appends the given list through the same adapter call used for the first folder.
        myAdapter.getMoreData(mediaBeen);
    }

    @Override
    protected void setLayoutManager() {
        horizontalItem(column);
    }

    @OnActivityResult(1000)
    void onChangeUi(int result,@OnActivityResult.Extra boolean isChecked,@OnActivityResult.Extra int position){
        // Only result 1112 is handled. position comes from the result extras and indexes the
        // adapter, so it must be within the current items.
        if(result==1112){
            myAdapter.getItemData(position).setSelected(isChecked);
            ottoBus.post(myAdapter.getItemData(position));
            // A payload is passed so the adapter can rebind part of the cell instead of all of it.
            myAdapter.notifyItemChanged(position, "leo_two");
            // The selected count is refreshed only when the host is a PhotoPickerActivity.
            if( getActivity() instanceof PhotoPickerActivity){
                ((PhotoPickerActivity) getActivity()).initSelectedCount();
            }
        }
    }

}
