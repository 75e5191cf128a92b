/*
 * Shows one SystemNotice row. Full binds set the content text and a type icon, and every bind sets
 * an unread dot and the send time formatted by TimeUtil.getTimeShowString.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.model.SystemNotice;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_system_notice_item)
public class SystemNoticeItemView extends ItemView<SystemNotice> {

    public SystemNoticeItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView img_picture;

    @ViewById
    TextView txt_title;

    @ViewById
    TextView txt_time;

    @ViewById
    View view_dot;

    @Override
    protected void bindData(Object... args) {
        // A payload bind skips the text and icon and only refreshes the dot and the time.
        if(payloads.isEmpty()) {
            txt_title.setText(_data.getContent());
            // Icons are set for types 1, 2 and 5; other types set no image here.
            if (1 == _data.getType()) {
                img_picture.setImageResource(R.drawable.message_icon_activitity);
            } else if (2 == _data.getType()) {
                img_picture.setImageResource(R.drawable.message_icon_order);
            } else if (5 == _data.getType()) {
                img_picture.setImageResource(R.drawable.message_icon_coupon);
            }
        }
        // Only an isRead value of 1 hides the dot; 0 or any other value shows it.
        view_dot.setVisibility(_data.getIsRead() == 1 ? View.GONE : View.VISIBLE);
        // This TimeUtil comes from a different package than the tools TimeUtil used by the other
        // item views.
        txt_time.setText(TimeUtil.getTimeShowString(_data.getSendTime(), true));
    }

}
