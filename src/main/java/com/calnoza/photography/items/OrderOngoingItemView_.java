/*
 * Subclass of OrderOngoingItemView that sets up its preferences, error handler and REST client in
 * the constructor. On the first onFinishInflate it inflates fragment_order_ongoing_item into
 * itself, then binds the views and the txt_chat click in onViewChanged. build runs both steps;
 * init in the base class reads the bound views, so it can only run after that.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderOngoingItemView_ extends OrderOngoingItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderOngoingItemView_(Context context) {
        super(context);
        init_();
    }

    public static OrderOngoingItemView build(Context context) {
        OrderOngoingItemView_ instance = new OrderOngoingItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Guards inflation so that repeated onFinishInflate calls inflate the layout only once;
     * super.onFinishInflate runs on every call.
     */
    private boolean alreadyInflated_ = false;

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_order_ongoing_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current while fields are set, so
        // registerOnViewChangedListener attaches this view to it. The previous notifier is
        // restored afterwards, so other views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(getContext());
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a caller asking for the wrong view type fails at the point of
        // use.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_photo = ((ImageView) hasViews.internalFindViewById(R.id.img_photo));
        txt_video_name = ((TextView) hasViews.internalFindViewById(R.id.txt_video_name));
        txt_video_type = ((TextView) hasViews.internalFindViewById(R.id.txt_video_type));
        txt_price = ((TextView) hasViews.internalFindViewById(R.id.txt_price));
        {
            View view = hasViews.internalFindViewById(R.id.txt_chat);
            // If the layout has no txt_chat view, no click handler is attached and txt_chat never
            // runs.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OrderOngoingItemView_.this.txt_chat();
                    }

                }
                );
            }
        }
    }

}
