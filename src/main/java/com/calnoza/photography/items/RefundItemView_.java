/*
 * Subclass of RefundItemView that inflates activity_refund_item into itself and assigns the six
 * TextView fields from the inflated layout. build creates the view and calls onFinishInflate at
 * once, which a view made in code needs. The plain constructor leaves the fields null until
 * onFinishInflate runs.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RefundItemView_ extends RefundItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RefundItemView_(Context context) {
        super(context);
        init_();
    }

    public static RefundItemView build(Context context) {
        RefundItemView_ instance = new RefundItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard means a repeated onFinishInflate call neither inflates the layout again nor
        // reassigns the fields.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_refund_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered on this view's own notifier, and the previous notifier is put
        // back afterwards so registrations made on it are not affected.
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
        tvTopLine = ((TextView) hasViews.internalFindViewById(R.id.tvTopLine));
        tvBottomLine = ((TextView) hasViews.internalFindViewById(R.id.tvBottomLine));
        tvDot = ((TextView) hasViews.internalFindViewById(R.id.tvDot));
        tvAcceptStation = ((TextView) hasViews.internalFindViewById(R.id.tvAcceptStation));
        tvAcceptTime = ((TextView) hasViews.internalFindViewById(R.id.tvAcceptTime));
        txt_describe = ((TextView) hasViews.internalFindViewById(R.id.txt_describe));
    }
}
