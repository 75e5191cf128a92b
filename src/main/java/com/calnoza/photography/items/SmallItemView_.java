/*
 * Subclass of SmallItemView that inflates small_list_item into itself and fills the picture, title
 * and content fields from it. Creating it through build runs onFinishInflate immediately, so the
 * fields are ready before the first bind.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmallItemView_ extends SmallItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SmallItemView_(Context context) {
        super(context);
        init_();
    }

    public static SmallItemView build(Context context) {
        SmallItemView_ instance = new SmallItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to the first call, so a second onFinishInflate does not add
        // the layout's views again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.small_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets this instance's notifier while it is swapped in; putting the
        // previous one back keeps it for its own owner.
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
        // Each lookup is by id within this view's own inflated tree.
        img_picture = ((ImageView) hasViews.internalFindViewById(R.id.img_picture));
        txt_category = ((TextView) hasViews.internalFindViewById(R.id.txt_category));
        txt_category_content = ((TextView) hasViews.internalFindViewById(R.id.txt_category_content));
    }
}
