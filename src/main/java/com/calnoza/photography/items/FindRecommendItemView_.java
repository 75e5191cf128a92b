/*
 * Concrete FindRecommendItemView. The constructor registers the view under its own notifier.
 * build() calls onFinishInflate, which inflates the layout once and fires onViewChanged. That
 * binds the fields and the play click. Views must exist before bindData runs, so create the view
 * through build() or XML inflation.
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

public final class FindRecommendItemView_
        extends FindRecommendItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures inflation and view binding happen only once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindRecommendItemView_(Context context) {
        super(context);
        init_();
    }

    public static FindRecommendItemView build(Context context) {
        FindRecommendItemView_ instance = new FindRecommendItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent so its children become part of this item.
            inflate(getContext(), R.layout.fragment_find_recommend_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens while this instance's notifier is installed, then the earlier one
        // is restored.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_title = (TextView) hasViews.internalFindViewById(R.id.txt_title);
        txt_name = (TextView) hasViews.internalFindViewById(R.id.txt_name);
        txt_describe = (TextView) hasViews.internalFindViewById(R.id.txt_describe);
        card_view = (CardView) hasViews.internalFindViewById(R.id.card_view);
        img_picture = (ImageView) hasViews.internalFindViewById(R.id.img_picture);
        // img_play serves only as a click target and is not kept in a field, so it is looked up
        // here and then wired.
        View view_img_play = hasViews.internalFindViewById(R.id.img_play);
        if (view_img_play != null) {
            view_img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_play();
                }
            });
        }
    }

}
