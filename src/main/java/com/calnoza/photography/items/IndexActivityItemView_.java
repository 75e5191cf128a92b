/*
 * Subclass of IndexActivityItemView that supplies its beans and views. init_ creates the MyPrefs_
 * helper, fetches the OttoBus_ instance and registers for view-change notification;
 * onFinishInflate then inflates activity_index_item once and notifies. onViewChanged finds the
 * image and start button and forwards button clicks to btn_start. Use build when creating the view
 * in code, since it runs onFinishInflate before returning.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexActivityItemView_ extends IndexActivityItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IndexActivityItemView_(Context context) {
        super(context);
        init_();
    }

    public static IndexActivityItemView build(Context context) {
        IndexActivityItemView_ instance = new IndexActivityItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_index_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's own notifier is swapped in so that registerOnViewChangedListener binds to it,
        // and the previous one is put back at the end so other views being set up keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // ottoBus must be set here, before any tap can reach btn_start and post on it.
        ottoBus = OttoBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_index = ((ImageView) hasViews.internalFindViewById(R.id.img_index));
        btn_start = ((Button) hasViews.internalFindViewById(R.id.btn_start));
        if (btn_start!= null) {
            btn_start.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    btn_start();
                }
            });
        }
    }

}
