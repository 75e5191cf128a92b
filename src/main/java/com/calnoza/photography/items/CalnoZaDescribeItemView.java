/*
 * Binds one described item into a list row: when the base ItemView calls init, the cover image is
 * requested through MyGlide and the title and description text are copied from the bound data.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.CalnoZaDescribe;
import com.calnoza.photography.tools.MyGlide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * List row showing one CalnoZaDescribe with image, title and description.
 */
@EViewGroup(R.layout.activity_calnoza_describe_item)
public class CalnoZaDescribeItemView extends ItemView<CalnoZaDescribe> {

    // ==================================== Views ====================================

    @ViewById
    ImageView img_photo;

    @ViewById
    TextView txt_describe;

    @ViewById
    TextView txt_title;

    public CalnoZaDescribeItemView(Context context) {
        super(context);
    }

    // ==================================== Methods ====================================

    @Override
    protected void init(Object... objects) {

        // The cover URL goes to MyGlide together with the h_400 resize suffix, and center-crop
        // fills the image view without stretching the picture.
        MyGlide.load(context, _data.getCoverUrl(), "?x-oss-process=image/resize,h_400").centerCrop().into(img_photo);

        txt_describe.setText(_data.getDescription());
        txt_title.setText(_data.getTitle());
    }
}
