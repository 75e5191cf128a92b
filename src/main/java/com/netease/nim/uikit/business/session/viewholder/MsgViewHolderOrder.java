/*
 * Renders an order attachment as a chat message without a head image: title, a category and date
 * line, the message text and a payment line. The Compensation type also shows the amount already
 * paid and words the payment line around the extra charge, while other types show the price alone.
 * Clicks go to the adapter's event listener.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.custom.CustomAttachmentType;
import com.netease.nim.uikit.custom.OrderAttachment;

public class MsgViewHolderOrder extends MsgViewHolderBase {
    OrderAttachment orderAttachment;
    TextView txt_title ;
    LinearLayout message_item_unsupport_container;
    TextView txt_category ;
    TextView txt_to_say ;
    TextView txt_pay ;
    TextView txt_paid_price ;

    public MsgViewHolderOrder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_order;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {
        // The cast assumes every message bound here carries an OrderAttachment, which the parser
        // builds for both order type codes; any other attachment throws ClassCastException. Views
        // are looked up on each bind because inflateContentView does nothing.
        orderAttachment = (OrderAttachment) message.getAttachment();
        txt_title = (TextView) findViewById(R.id.txt_title);
        message_item_unsupport_container = (LinearLayout) findViewById(R.id.message_item_unsupport_container);
        txt_category = (TextView) findViewById(R.id.txt_category);
        txt_to_say = (TextView) findViewById(R.id.txt_to_say);
        txt_pay = (TextView) findViewById(R.id.txt_pay);
        txt_paid_price = (TextView) findViewById(R.id.txt_paid_price);

        txt_title.setText(orderAttachment.getTitle());
        // %1s and %2s set minimum widths, not argument positions, so the values print in the order
        // given: category Wedding and date May give Wedding·May.
        txt_category.setText(String.format("%1s·%2s", orderAttachment.getFilmCategoryTitle(), orderAttachment.getExpectDateTitle()));
        txt_to_say.setText(orderAttachment.getOrderWantToSay());

        // Both branches set the paid-price visibility, since this holder's views can be reused for
        // another message.
        if(orderAttachment.getCustomType() == CustomAttachmentType.Compensation) {
            txt_paid_price.setVisibility(View.VISIBLE);
            txt_paid_price.setText(String.format("已付款 ￥%1s", orderAttachment.getPrice()));
            if(orderAttachment.isPay()){
                txt_pay.setText(String.format("需加收￥%1s 已付款", orderAttachment.getSubPrice()));
            }else{
                txt_pay.setText(String.format("需加收￥%1s 去付款", orderAttachment.getSubPrice()));
            }
        }else{
            txt_paid_price.setVisibility(View.GONE);
            if(orderAttachment.isPay()){
                txt_pay.setText(String.format("￥%1s 已付款", orderAttachment.getPrice()));
            }else{
                txt_pay.setText(String.format("￥%1s 去付款制作", orderAttachment.getPrice()));
            }
        }

        // The minimum width is set only when the context is an Activity: screen width minus 20
        // times the density truncated to int, e.g. 1080 px at density 2.75 gives 1080 - 40 = 1040.
        if(context instanceof Activity){
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ((Activity)context).getWindow().getAttributes();
            message_item_unsupport_container.setMinimumWidth(metrics.widthPixels - 20 * (int)metrics.density );
        }
    }

    @Override
    protected void onItemClick() {
        // Without a listener on the adapter, the click is ignored.
        if (getMsgAdapter().getEventListener() != null) {
            getMsgAdapter().getEventListener().onItemViewClick(message);
        }
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
