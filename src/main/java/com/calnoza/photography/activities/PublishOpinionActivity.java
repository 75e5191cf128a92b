/*
 * Shows the picture held in AndroidTool's shared bitmap field and the time extra formatted as
 * minutes and seconds, next to a text field for entering an opinion.
 */
package com.calnoza.photography.activities;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_publish_opinion)
public class PublishOpinionActivity extends BaseActivity {


    @Extra
    long time;

    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_time;
    @ViewById
    EditText edt_content;

    @Override
    public void afterBaseView() {
        // The image comes from a static field, so the caller must set AndroidTool.bitmap before
        // starting this screen.
        img_picture.setImageBitmap(AndroidTool.bitmap);
        txt_time.setText(TimeUtil.getMinuteAndSecond(time));
    }

    @Click
    void txt_confirm(){

    }
}
