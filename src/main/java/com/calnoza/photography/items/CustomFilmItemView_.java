/*
 * Subclass that wires CustomFilmItemView: the constructor reads the price string and registers for
 * view-change callbacks, and onFinishInflate inflates the layout once and notifies, so
 * onViewChanged fills the eight view fields. Create it through build() so inflation happens before
 * the parent's init binds data; otherwise the view fields are null.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomFilmItemView_ extends CustomFilmItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomFilmItemView_(Context context) {
        super(context);
        init_();
    }

    public static CustomFilmItemView build(Context context) {
        CustomFilmItemView_ instance = new CustomFilmItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_custom_film_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier replaces the shared one while registering, so its own notify
        // reaches it; the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resource strings need only the context, so they are ready before inflation.
        text_price = resources_.getString(R.string.text_price);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each lookup uses an id from the inflated layout; an id not found there leaves its field
     * null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        gsyVideoPlayer = (StandardGSYVideoPlayer) hasViews.internalFindViewById(R.id.gsyVideoPlayer);
        img_avatar = (ImageView) hasViews.internalFindViewById(R.id.img_avatar);
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        score = (TextView) hasViews.internalFindViewById(R.id.score);
        txt_data = (TextView) hasViews.internalFindViewById(R.id.txt_data);
        txt_price = (TextView) hasViews.internalFindViewById(R.id.txt_price);
        txt_comment = (TextView) hasViews.internalFindViewById(R.id.txt_comment);
        rb_score = (RatingBar) hasViews.internalFindViewById(R.id.rb_score);
    }

}
