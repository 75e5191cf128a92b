/*
 * Concrete FindItemView. The constructor registers it under its own notifier and obtains the
 * FindCategoryAdapter_ instance. build() then calls onFinishInflate, which inflates
 * fragment_find_item once. It fires onViewChanged to bind the two text views and the all-videos
 * click. Create it through build() or XML inflation before binding data.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.FindCategoryAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindItemView_
        extends FindItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation and rebinding when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FindItemView_(Context context) {
        super(context);
        init_();
    }

    public static FindItemView build(Context context) {
        FindItemView_ instance = new FindItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children directly to this view.
            inflate(getContext(), R.layout.fragment_find_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration and adapter lookup happen while this instance's notifier is installed.
        // The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        findAdapter = FindCategoryAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_category_name = (TextView) hasViews.internalFindViewById(R.id.txt_category_name);
        txt_all_video = (TextView) hasViews.internalFindViewById(R.id.txt_all_video);
        // The click handler is attached only when the layout actually contains txt_all_video.
        if (txt_all_video != null) {
            txt_all_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_all_video();
                }
            });
        }
    }

}
