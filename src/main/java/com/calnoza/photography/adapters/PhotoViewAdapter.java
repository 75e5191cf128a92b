/*
 * Builds a new page view for each position: a generated video item view for video models, or
 * otherwise a PhotoView filled by Glide. The page is added to the container, and the view itself
 * is returned as the page key. So isViewFromObject is an identity test, and destroyItem only
 * removes that view again.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calnoza.photography.items.VideoItemView;
import com.calnoza.photography.items.VideoItemView_;
import com.calnoza.photography.model.PhotoViewModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen pages of pictures (zoomable) and videos (a player over the cover).
 */
@EBean
public class PhotoViewAdapter extends PagerAdapter {

    @RootContext
    Context context;

    private List<PhotoViewModel> data = new ArrayList<>();

    public void setData(ArrayList<PhotoViewModel> data) {
        // Null becomes an empty list so getCount never dereferences null. A non-null list is kept
        // as given rather than copied, so changes made to it later need another
        // notifyDataSetChanged.
        this.data = data == null ? new ArrayList<PhotoViewModel>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * A picture shows its material url when it has one (the remote original), else its path.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoViewModel model = data.get(position);
        View page;
        if (model.isVideo()) {
            VideoItemView video = VideoItemView_.build(context);
            video.init(model, this, null, null);
            page = video;
        } else {
            PhotoView photoView = new PhotoView(context);
            // An empty or null material url falls back to the local path.
            String url = TextUtils.isEmpty(model.getMaterialUrl()) ? model.getPath() : model.getMaterialUrl();
            // fitCenter scales the whole picture into the page before PhotoView applies any zoom.
            Glide.with(context).load(url).fitCenter().into(photoView);
            page = photoView;
        }
        // Each page fills the container. The returned view is what destroyItem casts back to View
        // and what isViewFromObject compares by identity.
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
