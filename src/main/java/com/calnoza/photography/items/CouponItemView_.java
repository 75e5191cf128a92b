/*
 * Subclass that supplies CouponItemView's string resources and views. Construction loads the limit
 * and days-left format strings and registers this view as a listener. build inflates
 * acitivity_coupon_item once and then assigns the ten view fields. A row used without going
 * through build has null views, and init would fail on them.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponItemView_
        extends CouponItemView
        implements HasViews, OnViewChangedListener {


    /**
     * Set on the first onFinishInflate, so a second call neither re-inflates the layout nor
     * rebinds the views.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponItemView_(Context context) {
        super(context);
        init_();
    }

    public static CouponItemView build(Context context) {
        CouponItemView_ instance = new CouponItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Overrides the framework callback even without the annotation. It inflates the layout and
     * then notifies, so onViewChanged runs after the views exist.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.acitivity_coupon_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier, and the previous notifier is put back
        // once setup ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The format strings are read once per instance, before any bind can call String.format
        // with them.
        text_coupon_leave_day = resources_.getString(R.string.text_coupon_leave_day);
        text_coupon_limit = resources_.getString(R.string.text_coupon_limit);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Each lookup yields null if the id is absent from the layout. The matching call in init would
     * then throw NullPointerException.
     */
    public void onViewChanged(HasViews hasViews) {
        ll_discount = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_discount));
        ll_cash = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_cash));
        ll_root = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_root));
        txt_discount = ((TextView) hasViews.internalFindViewById(R.id.txt_discount));
        text_price = ((TextView) hasViews.internalFindViewById(R.id.text_price));
        txt_min_use = ((TextView) hasViews.internalFindViewById(R.id.txt_min_use));
        txt_coupon_title = ((TextView) hasViews.internalFindViewById(R.id.txt_coupon_title));
        txt_coupon_limit = ((TextView) hasViews.internalFindViewById(R.id.txt_coupon_limit));
        txt_coupon_leave = ((TextView) hasViews.internalFindViewById(R.id.txt_coupon_leave));
        img_coupon_checked = ((ImageView) hasViews.internalFindViewById(R.id.img_coupon_checked));
    }
}
