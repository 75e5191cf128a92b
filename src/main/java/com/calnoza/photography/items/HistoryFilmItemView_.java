/*
 * Subclass of HistoryFilmItemView that completes its setup. The constructor runs init_, which
 * loads the version_date string and registers for view-change notification, and onFinishInflate
 * inflates activity_history_film_item once and fires that notification. onViewChanged then looks
 * up the icon, version and download views and routes clicks on the download view to txt_download.
 * build is the entry point for creating rows in code, as it calls onFinishInflate itself.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryFilmItemView_ extends HistoryFilmItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so that a second onFinishInflate call only forwards to the
     * superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HistoryFilmItemView_(Context context) {
        super(context);
        init_();
    }

    public static HistoryFilmItemView build(Context context) {
        HistoryFilmItemView_ instance = new HistoryFilmItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_history_film_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded here in the constructor, so version_date is ready before any init call formats
        // it.
        version_date = resources_.getString(R.string.version_date);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_version = ((TextView) hasViews.internalFindViewById(R.id.txt_version));
        txt_download = ((TextView) hasViews.internalFindViewById(R.id.txt_download));
        img_icon = ((ImageView) hasViews.internalFindViewById(R.id.img_icon));
        if (txt_download!= null) {
            txt_download.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    txt_download();
                }
            });
        }
    }

}
