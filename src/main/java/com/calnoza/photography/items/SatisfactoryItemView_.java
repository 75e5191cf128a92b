/*
 * A view holding three text fields from activity_film_satisfactory, inflated into itself once,
 * with the click on txt_satisfactory routed to the txt_satisfactory() method. The constructor runs
 * init_, which registers the view as a listener on its own notifier and sets ottoBus. Calling
 * build, or the framework calling onFinishInflate, inflates the layout and fires that notifier.
 * The notifier then calls onViewChanged, which looks up the fields. Registration must therefore
 * come before inflation, as the constructor ensures.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SatisfactoryItemView_ extends SatisfactoryItemView                 implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation when onFinishInflate runs both from build and from the
     * framework; without it the layout would be added to this view twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SatisfactoryItemView_(Context context) {
        super(context);
        init_();
    }

    public static SatisfactoryItemView build(Context context) {
        SatisfactoryItemView_ instance = new SatisfactoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_film_satisfactory, this);
            // Runs only after the layout's children exist, so the lookups in onViewChanged find
            // them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own so that the registration
        // below lands on onViewChangedNotifier_; the previous one is restored afterwards so other
        // views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast yields whatever type the caller assigns to, so a wrong id-to-type
        // pairing fails only at runtime.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_version = (TextView) hasViews.internalFindViewById(R.id.txt_version);
        txt_new = (TextView) hasViews.internalFindViewById(R.id.txt_new);
        txt_satisfactory = (TextView) hasViews.internalFindViewById(R.id.txt_satisfactory);
        // A layout lacking this id leaves the field null, and then no click handler is attached.
        if (txt_satisfactory!= null) {
            txt_satisfactory.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    txt_satisfactory();
                }
            });
        }
    }
}
