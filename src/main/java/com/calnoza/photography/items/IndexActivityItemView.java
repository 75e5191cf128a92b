/*
 * Shows one ADModel page inside IndexActivity. init sets the ad image when a resource id is given
 * and shows the start button only when the model asks for it. A tap on that button posts the
 * string "start" on the shared OttoBus.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.IndexActivity;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.ADModel;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.activity_index_item)
public class IndexActivityItemView extends ItemView<ADModel> {

    // ==================================== Views ====================================

    @ViewById
    ImageView img_index;

    @ViewById
    Button btn_start;


    // ==================================== Beans ====================================

    @Bean
    OttoBus ottoBus;

    @Pref
    MyPrefs_ pre;

    // ==================================== Others ====================================

    IndexActivity indexActivity;

    /**
     * The host context is cast to IndexActivity, so creating this view with any other context
     * throws a ClassCastException here.
     */
    public IndexActivityItemView(Context context) {
        super(context);
        indexActivity = (IndexActivity) context;
    }

    // ==================================== Methods ====================================

    @Override
    protected void init(Object... objects) {

        // A resource id of 0 or less leaves the image view untouched, so it keeps whatever it
        // showed before.
        if (_data.getAdImageRes() > 0) {
            img_index.setImageResource(_data.getAdImageRes());
        }

        if (_data.isShowButton()) {
            btn_start.setVisibility(VISIBLE);
        } else {
            btn_start.setVisibility(GONE);
        }
    }

    @Click
    void btn_start() {
        // Posts a plain String event; what happens next is up to the subscribers of that bus.
        ottoBus.post("start");
    }
}
