/*
 * Extends the film editor item view by loading its five strings, preferences, error handler and
 * REST client, inflating the film editor layout once, and binding its eight child views. The
 * constructor runs init_, which fills those fields and registers this view for view-change
 * callbacks. build then calls onFinishInflate, whose notification runs onViewChanged to assign the
 * views. The parent's init reads these fields, so it works only after build has returned. No click
 * listeners are attached.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendFilmEditorItemView_
    extends RecommendFilmEditorItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and binding happen once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecommendFilmEditorItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this rather than the constructor so the layout is inflated and the views are bound
     * before init is called.
     */
    public static RecommendFilmEditorItemView build(Context context) {
        RecommendFilmEditorItemView_ instance = new RecommendFilmEditorItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.film_editor_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below attaches to it, then
        // restores the previous one when done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read once here; text_price must be a format pattern, because init passes it to
        // String.format with the price.
        text_price = resources_.getString(R.string.text_price);
        limit_free = resources_.getString(R.string.limit_free);
        alipay = resources_.getString(R.string.alipay);
        wechat = resources_.getString(R.string.wechat);
        limit_free_content = resources_.getString(R.string.limit_free_content);
        myErrorHandler = MyErrorHandler_.getInstance_(getContext());
        // A new REST client per view; the parent's init attaches the error handler to it on each
        // bind.
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id; an id missing from the layout leaves its field null.
        txt_name = ((FontTextView) hasViews.internalFindViewById(R.id.txt_name));
        money_num = ((FontTextView) hasViews.internalFindViewById(R.id.money_num));
        option = ((LinearLayout) hasViews.internalFindViewById(R.id.option));
        score = ((FontTextView) hasViews.internalFindViewById(R.id.score));
        text_desc = ((FontTextView) hasViews.internalFindViewById(R.id.text_desc));
        img_avatar = ((ImageView) hasViews.internalFindViewById(R.id.img_avatar));
        paopao = ((SelectPaopaoLayout) hasViews.internalFindViewById(R.id.paopao));
        rb_score = ((RatingBar) hasViews.internalFindViewById(R.id.rb_score));
    }

}
