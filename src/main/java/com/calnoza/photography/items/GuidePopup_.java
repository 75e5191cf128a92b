/*
 * Subclass of GuidePopup that supplies its wiring. Each constructor runs init_, which creates the
 * preference helper and registers this view for view-change notification. onFinishInflate then
 * inflates guide_layout once and fires that notification, and onViewChanged answers it by looking
 * up the never-notice checkbox and attaching click handlers that forward to btn_go, fl_one and
 * fl_two. The build factories are for views created in code, since a layout inflater only calls
 * onFinishInflate for views declared in XML.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.calnoza.photography.R;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuidePopup_ extends GuidePopup
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when both build and the framework reach
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GuidePopup_(Context context) {
        super(context);
        init_();
    }

    public GuidePopup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GuidePopup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code never gets onFinishInflate from an inflater, so build calls it to
     * inflate and bind the views before returning.
     */
    public static GuidePopup build(Context context) {
        GuidePopup_ instance = new GuidePopup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.guide_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installing this view's own notifier first makes the registration below attach to it
        // rather than to whichever view is being set up around it; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type surfaces as a ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    public static GuidePopup build(Context context, AttributeSet attrs) {
        GuidePopup_ instance = new GuidePopup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GuidePopup build(Context context, AttributeSet attrs, int defStyle) {
        GuidePopup_ instance = new GuidePopup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cb_never_notice = ((CheckBox) hasViews.internalFindViewById(R.id.cb_never_notice));
        View view_btn_go = hasViews.internalFindViewById(R.id.btn_go);
        View view_fl_one = hasViews.internalFindViewById(R.id.fl_one);
        View view_fl_two = hasViews.internalFindViewById(R.id.fl_two);
        // Each handler is attached only when the layout contains that id, so a layout without it
        // simply gets no listener.
        if (view_btn_go!= null) {
            view_btn_go.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    btn_go();
                }
            });
        }
        if (view_fl_one!= null) {
            view_fl_one.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    fl_one();
                }
            });
        }
        if (view_fl_two!= null) {
            view_fl_two.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    fl_two();
                }
            });
        }
    }

}
