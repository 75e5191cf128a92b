/*
 * Fills a list row from an ActivityBanner: its picture is loaded centre-cropped through MyGlide
 * with the same suffix string the other rows use, and its description is shown below it.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.tools.MyGlide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_activity_item)
public class ActivityItemView extends ItemView<ActivityBanner> {

    @ViewById
    ImageView img_photo;
    @ViewById
    TextView txt_describe;

    public ActivityItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... objects) {
        MyGlide.load(context, _data.getPicUrl(), "?x-oss-process=image/resize,h_400")
                .centerCrop()
                .into(img_photo);
        txt_describe.setText(_data.getDescription());
    }
}
