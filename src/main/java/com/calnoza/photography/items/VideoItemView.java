/*
 * An item view that sets up a video player for a PhotoViewModel. It passes the player the host
 * activity, a thumbnail from the model's path and the video source from its material URL.
 */
package com.calnoza.photography.items;

import android.content.Context;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomViewPagerVideoView;
import com.calnoza.photography.model.PhotoViewModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.video_item)
public class VideoItemView extends ItemView<PhotoViewModel> {

    @ViewById
    CustomViewPagerVideoView lightCustomVideoView;

    public VideoItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... payloads) {
        // The activity field comes from ItemView and has to be set there before init runs.
        lightCustomVideoView.setActivity(activity);
        lightCustomVideoView.setThumbnail(_data.getPath());
        lightCustomVideoView.setUp(_data.getMaterialUrl());
    }
}
