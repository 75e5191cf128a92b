/*
 * Shows one row with a version label and optional "new" and "satisfactory" markers; a tap on the
 * satisfactory marker posts the string "agree" on the bus.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus;
import com.leo.lu.llrecyclerview.LLRecyclerView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_film_satisfactory)
public class SatisfactoryItemView extends LLRecyclerView.CustomRelativeWrapper {

    @ViewById
    TextView txt_version;
    @ViewById
    TextView txt_new;
    @ViewById
    TextView txt_satisfactory;
    @Bean
    OttoBus ottoBus;

    public SatisfactoryItemView(Context context) {
        super(context);
    }

    /**
     * Needs the injected views, so call it only after the layout is inflated; a false flag hides
     * its marker with GONE, so it takes no space.
     */
    public void setData(String verion, boolean isNew, boolean satisfactory) {
        txt_version.setText(verion);
        txt_new.setVisibility(isNew ? VISIBLE : GONE);
        txt_satisfactory.setVisibility(satisfactory ? VISIBLE : GONE);
    }

    /**
     * Subscribers on the bus tell this event apart by the string "agree".
     */
    @Click void txt_satisfactory(){
        ottoBus.post("agree");
    }

}
