/*
 * Extends the photo picker cell by resolving its hint string, application instance, preferences
 * and bus, inflating the cell layout once, and binding its three views. The constructor runs
 * init_, which fills those fields and registers for view-change callbacks; build then calls
 * onFinishInflate, whose notification runs onViewChanged. That callback assigns the views and
 * sends taps on the photo to the img_photo handler.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.SquareItemLayout;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPickerItemView_
    extends PhotoPickerItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and binding happen once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotoPickerItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Must be used instead of the constructor, since inflation and view binding happen only
     * through the onFinishInflate call here.
     */
    public static PhotoPickerItemView build(Context context) {
        PhotoPickerItemView_ instance = new PhotoPickerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.photo_picker_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below lands on it, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        double_click_action = resources_.getString(R.string.double_click_action);
        // The application singleton is needed when init checks album selection through
        // ossCenterController.
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_photo = ((ImageView) hasViews.internalFindViewById(R.id.img_photo));
        txt_video_time = ((TextView) hasViews.internalFindViewById(R.id.txt_video_time));
        rl_item_root = ((SquareItemLayout) hasViews.internalFindViewById(R.id.rl_item_root));
        // Only the photo gets a listener; the double-tap timing lives in img_photo, not here.
        if (img_photo!= null) {
            img_photo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoPickerItemView_.this.img_photo();
                }

            }
            );
        }
    }

}
