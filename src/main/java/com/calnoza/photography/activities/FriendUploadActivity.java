/*
 * Shows one OrderItem passed as an extra: its title in the title bar and video label, and its user
 * name. The upload button passes the same order to the photo picker, flagged as coming from chat.
 * The look action passes the order to the material manager.
 */
package com.calnoza.photography.activities;

import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.OrderItem;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_friend_upload)
public class FriendUploadActivity extends BaseActivity {
    @ViewById
    TextView friend_name;
    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    TextView txt_video_name;
    @Extra
    OrderItem orderItem;

    @Override
    protected void afterView() {
        myTitleBar.setTitle(orderItem.getTitle());
        friend_name.setText(orderItem.getUserName());
        txt_video_name.setText(orderItem.getTitle());
    }

    @Click
    void imgBtn_upload_material() {
        // isFromChat(true) sends the picker down its chat path for this order.
        PhotoPickerActivity_.intent(this).isFromChat(true).orderItem(orderItem).start();
    }

    @Click
    void txt_look() {
        MaterialManagerActivity_.intent(this).orderItem(orderItem).start();
    }
}
