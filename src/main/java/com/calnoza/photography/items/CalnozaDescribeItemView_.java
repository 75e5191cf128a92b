/*
 * Extends CalnozaDescribeItemView by inflating the calnoza_descirbe_item layout into itself,
 * finding the picture, title, description and card views by id, and assigning them to the parent's
 * fields. The constructor registers this object with its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout and fires that notifier, which calls onViewChanged to
 * fill the fields and route card clicks to the parent's card_view method. build runs both steps
 * for views created in code.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalnozaDescribeItemView_
        extends CalnozaDescribeItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen once: build calls onFinishInflate directly, and a later call skips
     * straight to the parent's onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CalnozaDescribeItemView_(Context context) {
        super(context);
        init_();
    }

    public static CalnozaDescribeItemView build(Context context) {
        CalnozaDescribeItemView_ instance = new CalnozaDescribeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.calnoza_descirbe_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores whatever
        // notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_picture = (ImageView) hasViews.internalFindViewById(R.id.img_picture);
        txt_title = (TextView) hasViews.internalFindViewById(R.id.txt_title);
        txt_describe = (TextView) hasViews.internalFindViewById(R.id.txt_describe);
        card_view = (CardView) hasViews.internalFindViewById(R.id.card_view);
        // With no card_view id in the layout the field stays null and no click listener is
        // attached.
        if (card_view != null) {
            card_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalnozaDescribeItemView_.this.card_view();
                }
            });
        }
    }

}
