/*
 * Subclass that wires FilmEditorBookmarkItemView: the constructor creates the preferences and REST
 * client, fetches the error handler bean and registers for view-change callbacks, then
 * onFinishInflate inflates the layout once and notifies, so onViewChanged fills the seven view
 * fields. Build it through build() so the views exist before the parent's init runs.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilmEditorBookmarkItemView_ extends FilmEditorBookmarkItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FilmEditorBookmarkItemView_(Context context) {
        super(context);
        init_();
    }

    public static FilmEditorBookmarkItemView build(Context context) {
        FilmEditorBookmarkItemView_ instance = new FilmEditorBookmarkItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.film_editor_item, this);
            // Passing this lets onViewChanged look the views up among the freshly inflated
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier stands in for the shared one while registering, then the old one is
        // restored so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(getContext());
        // Each row gets its own REST client instance, while the error handler comes from
        // getInstance_.
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_avatar = (ImageView) hasViews.internalFindViewById(R.id.img_avatar);
        txt_name = (FontTextView) hasViews.internalFindViewById(R.id.txt_name);
        money_num = (FontTextView) hasViews.internalFindViewById(R.id.money_num);
        option = (LinearLayout) hasViews.internalFindViewById(R.id.option);
        score = (FontTextView) hasViews.internalFindViewById(R.id.score);
        text_desc = (FontTextView) hasViews.internalFindViewById(R.id.text_desc);
        paopao = (SelectPaopaoLayout) hasViews.internalFindViewById(R.id.paopao);
    }

}
