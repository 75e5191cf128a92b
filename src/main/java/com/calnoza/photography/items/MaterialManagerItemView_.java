/*
 * Subclass of MaterialManagerItemView that supplies its resources, beans and views and moves state
 * callbacks onto the main thread. The constructor's init_ loads the five status strings, fetches
 * the MyApplication_ and MediaMaterialDao_ instances and registers for view-change notification.
 * onFinishInflate inflates material_manager_item_new once and notifies, and onViewChanged binds
 * the seven views and sends image clicks to img_photo. build creates and inflates a row in one
 * call.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.MediaMaterialDao_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaterialManagerItemView_ extends MaterialManagerItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so that repeated onFinishInflate calls do not add the layout
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MaterialManagerItemView_(Context context) {
        super(context);
        init_();
    }

    public static MaterialManagerItemView build(Context context) {
        MaterialManagerItemView_ instance = new MaterialManagerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.material_manager_item_new, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The string templates are filled in during construction, before init can format progress
        // into them.
        text_uploading = resources_.getString(R.string.text_uploading);
        text_upload_fail_restart = resources_.getString(R.string.text_upload_fail_restart);
        text_upload_fail = resources_.getString(R.string.text_upload_fail);
        text_uploaded = resources_.getString(R.string.text_uploaded);
        text_upload_success_add_describe = resources_.getString(R.string.text_upload_success_add_describe);
        app = MyApplication_.getInstance();
        mediaMaterialDao = MediaMaterialDao_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        media_upload_progress = ((ProgressBar) hasViews.internalFindViewById(R.id.media_upload_progress));
        ll_uploading = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_uploading));
        img_photo = ((ImageView) hasViews.internalFindViewById(R.id.img_photo));
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_upload = ((TextView) hasViews.internalFindViewById(R.id.txt_upload));
        txt_pause_start = ((TextView) hasViews.internalFindViewById(R.id.txt_pause_start));
        txt_add_describe = ((TextView) hasViews.internalFindViewById(R.id.txt_add_describe));
        // The click handler is attached only when the layout contains img_photo.
        if (img_photo!= null) {
            img_photo.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    img_photo();
                }
            });
        }
    }

    @Override
    public void onStateChange(final int position, final int progress) {
        // Whatever thread calls onStateChange, the parent body is queued on UiThreadExecutor with
        // zero delay, so its view and adapter updates run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the parent's onStateChange body from inside the
                // anonymous Runnable, where a plain super would refer to Runnable's supertype.
                MaterialManagerItemView_.super.onStateChange(position, progress);
            }
        }, 0L);
    }

}
