/*
 * Subclass of SmallHeaderItemView that inflates small_header into itself and fills its two text
 * fields. build is the way to create it in code, because it calls onFinishInflate right away.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmallHeaderItemView_ extends SmallHeaderItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SmallHeaderItemView_(Context context) {
        super(context);
        init_();
    }

    public static SmallHeaderItemView build(Context context) {
        SmallHeaderItemView_ instance = new SmallHeaderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and field lookup happen once per instance, even if onFinishInflate is called
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.small_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily replacing the static notifier makes registerOnViewChangedListener attach to
        // this instance. Restoring the previous one afterwards leaves it in place for whatever
        // registered on it before.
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
        // A layout without these ids would leave the fields null, and the setText calls in
        // bindData would then throw.
        txt_mv_title = ((TextView) hasViews.internalFindViewById(R.id.txt_mv_title));
        txt_mv_sub_title = ((TextView) hasViews.internalFindViewById(R.id.txt_mv_sub_title));
    }
}
