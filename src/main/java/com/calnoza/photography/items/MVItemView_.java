/*
 * Subclass of MVItemView that inflates R.layout.mv_item into itself and fills img_picture and
 * card_view from it. build creates and inflates an instance in one step. The constructor registers
 * this object with its own OnViewChangedNotifier, and onFinishInflate later fires that notifier so
 * that onViewChanged looks up the views.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.calnoza.photography.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MVItemView_ extends MVItemView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating twice, since onFinishInflate can run both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MVItemView_(Context context) {
        super(context);
        init_();
    }

    public static MVItemView build(Context context) {
        MVItemView_ instance = new MVItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.mv_item, this);
            // Must follow inflate, or the lookups in onViewChanged would find nothing and leave
            // the fields null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the registration below land on it, and
        // restoring the previous notifier afterwards leaves that notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_picture = (ImageView) hasViews.internalFindViewById(R.id.img_picture);
        card_view = (CardView) hasViews.internalFindViewById(R.id.card_view);
    }
}
