/*
 * Extends FragmentRecommendFilmItemView to fill in its annotated fields and wire its click. The
 * constructor creates the MyPrefs_ preferences, reads the text_category and recommend_describe
 * strings from resources, and registers itself with its own notifier. onFinishInflate inflates
 * fragment_find_category_item into the view once, then fires the notifier. That notifier calls
 * onViewChanged, which looks up the card, picture, play icon, duration and name views. It also
 * sends card clicks to the parent's card_view method. Use build when creating the view in code so
 * both steps run before bindData touches the views.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRecommendFilmItemView_
        extends FragmentRecommendFilmItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a second call, from build and then the framework, does
     * not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FragmentRecommendFilmItemView_(Context context) {
        super(context);
        init_();
    }

    public static FragmentRecommendFilmItemView build(Context context) {
        FragmentRecommendFilmItemView_ instance = new FragmentRecommendFilmItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_find_category_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This notifier is current only inside this method, so the registration below attaches
        // this view to its own notifier and not to another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        // Preferences and strings are ready from construction, before any view lookups, because
        // they do not depend on the inflated layout.
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        recommend_describe = resources_.getString(R.string.recommend_describe);
        text_category = resources_.getString(R.string.text_category);
        // Restores the notifier that was current before, so registrations made after this
        // constructor are not routed here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        card_view = (CardView) hasViews.internalFindViewById(R.id.card_view);
        img_picture = (ImageView) hasViews.internalFindViewById(R.id.img_picture);
        img_play = (ImageView) hasViews.internalFindViewById(R.id.img_play);
        txt_duration = (TextView) hasViews.internalFindViewById(R.id.txt_duration);
        txt_name = (TextView) hasViews.internalFindViewById(R.id.txt_name);
        // card_view stays null if the layout lacks that id, and then no click handler is attached.
        if (card_view != null) {
            card_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentRecommendFilmItemView_.this.card_view();
                }
            });
        }
    }

}
