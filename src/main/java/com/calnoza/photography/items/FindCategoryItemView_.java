/*
 * Concrete FindCategoryItemView. The constructor creates the prefs and registers the view under
 * its own OnViewChangedNotifier. build() then calls onFinishInflate, which inflates the layout
 * once and fires onViewChanged. That binds the view fields and the card click. bindData
 * dereferences those fields, so the view must come from build() or from XML inflation before data
 * is bound.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindCategoryItemView_
        extends FindCategoryItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guard so the layout is inflated and the views bound only once, even if onFinishInflate runs
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindCategoryItemView_(Context context) {
        super(context);
        init_();
    }

    public static FindCategoryItemView build(Context context) {
        FindCategoryItemView_ instance = new FindCategoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent, so the layout's children are added to it.
            inflate(getContext(), R.layout.fragment_find_category_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily swaps the static notifier so the registration below targets this instance's
        // notifier and no other.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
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
        img_play = (ImageView) hasViews.internalFindViewById(R.id.img_play);
        txt_name = (TextView) hasViews.internalFindViewById(R.id.txt_name);
        txt_duration = (TextView) hasViews.internalFindViewById(R.id.txt_duration);
        card_view = (CardView) hasViews.internalFindViewById(R.id.card_view);
        // Only a found card gets a click listener, so a layout without card_view still binds but
        // cannot be tapped.
        if (card_view != null) {
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card_view();
                }
            });
        }
    }

}
