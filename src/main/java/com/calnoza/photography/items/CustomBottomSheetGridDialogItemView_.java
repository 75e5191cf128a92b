/*
 * Subclass that wires the grid cell: the constructor registers it for view-change callbacks and
 * fetches the image cache bean, then onFinishInflate inflates the layout once and notifies, which
 * lands in onViewChanged to look up the two child views. Build instances through build() so
 * inflation runs; before it the view fields are null.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.ImageCacheDao_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomBottomSheetGridDialogItemView_ extends CustomBottomSheetGridDialogItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called again after build().
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomBottomSheetGridDialogItemView_(Context context) {
        super(context);
        init_();
    }

    public static CustomBottomSheetGridDialogItemView build(Context context) {
        CustomBottomSheetGridDialogItemView_ instance = new CustomBottomSheetGridDialogItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_bottom_sheet_grid_dialog_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared notifier is swapped for this view's own while registering, so the later
        // notify reaches this instance; restoring the previous one leaves other components'
        // registrations intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageCacheDao = ImageCacheDao_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_item = ((TextView) hasViews.internalFindViewById(R.id.txt_item));
        image_item = ((ImageView) hasViews.internalFindViewById(R.id.image_item));
    }

}
