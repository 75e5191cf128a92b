/*
 * Subclass that does the wiring the annotations on PhotoPickerRemoteItemView ask for. The
 * constructor injects the prefs, the application and the dialog, and inflation binds the views and
 * the photo click. Create it in code with build rather than the constructor. Only onFinishInflate
 * inflates the layout and fills the view fields, and until it runs they stay null.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.CustomDialog_;
import com.calnoza.photography.customview.SquareItemLayout;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPickerRemoteItemView_ extends PhotoPickerRemoteItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotoPickerRemoteItemView_(Context context) {
        super(context);
        // init_ runs after the superclass constructor, so the base constructor cannot use pre, app
        // or customDialog.
        init_();
    }

    public static PhotoPickerRemoteItemView build(Context context) {
        PhotoPickerRemoteItemView_ instance = new PhotoPickerRemoteItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate call from inflating the layout a second time
        // and rebinding the views.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.photo_picker_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in so registerOnViewChangedListener attaches the
        // listener to it. The previous notifier is then restored so whatever was registered on it
        // stays untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        customDialog = CustomDialog_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_photo = ((ImageView) hasViews.internalFindViewById(R.id.img_photo));
        txt_video_time = ((TextView) hasViews.internalFindViewById(R.id.txt_video_time));
        rl_item_root = ((SquareItemLayout) hasViews.internalFindViewById(R.id.rl_item_root));
        cover = hasViews.internalFindViewById(R.id.cover);
        // The click listener is attached only if the inflated layout contains img_photo.
        if (img_photo != null) {
            img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPickerRemoteItemView_.this.img_photo();
                }
            });
        }
    }
}
