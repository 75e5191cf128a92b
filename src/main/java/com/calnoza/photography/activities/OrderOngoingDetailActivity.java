/*
 * Shows one order that is still in progress. When the view is ready, it installs the error handler
 * and points the app's shared OSS controller at the order number from the OrderItem extra. It then
 * fetches the full order by the orderNo extra on a background thread and fills the layout on the
 * UI thread. A successful fetch replaces the OrderItem extra, which the material button then uses.
 * The chat button and the copy action keep using the tId and orderNo extras. A null or
 * unsuccessful response leaves the views as laid out.
 */
package com.calnoza.photography.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.TimeUtil;
import com.leo.lu.mytitlebar.MyTitleBar;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

/**
 * Details of an order in progress
 */
@EActivity(R.layout.activity_order_ongoing_detail)
public class OrderOngoingDetailActivity extends BaseActivity {

    /**
     * Key for the detail request and the value copied to the clipboard; it can differ from the
     * order number inside orderItem, which afterView uses.
     */
    @Extra
    String orderNo;
    @Extra
    String tId;
    /**
     * Only its emptiness matters: it decides whether MaterialManagerActivity_ gets isCantAdd true.
     */
    @Extra
    String activityId;
    /**
     * Must be present before afterView, which dereferences it at once; a successful fetch
     * overwrites it with server data.
     */
    @Extra
    OrderItem orderItem;

    /**
     * Format patterns filled through String.format; text_price receives the pay amount, and the
     * others receive the order number or a formatted time.
     */
    @StringRes
    String help_order;
    @StringRes
    String text_price;
    @StringRes
    String order_create_time;
    @StringRes
    String order_pay_time;
    @StringRes
    String no_known;

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    ImageView img_avatar;
    @ViewById
    ImageView img_thumbnail;
    @ViewById
    TextView txt_name;
    @ViewById
    TextView txt_describe;
    @ViewById
    TextView txt_order_name;
    @ViewById
    TextView txt_price;
    @ViewById
    TextView requirment_foliation_time;
    @ViewById
    TextView requirment_deliver_time;
    @ViewById
    TextView txt_order_no;
    @ViewById
    TextView txt_create_time;
    @ViewById
    TextView txt_pay_time;
    @ViewById
    TextView txt_finish_time;
    @ViewById
    TextView txt_pay_type;
    @ViewById
    TextView txt_video_type;

    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;
    @SystemService
    ClipboardManager clipboardManager;


    /**
     * The handler is attached before getOrderNoInfo so that the first request already reports
     * errors through it; the finish-time row is always hidden on this screen.
     */
    @Override
    protected void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);

        txt_finish_time.setVisibility(View.GONE);
        app.ossCenterController.setOrderNo(orderItem.getOrderNo());

        getOrderNoInfo();
    }

    /**
     * Runs off the UI thread; the response, possibly null, is passed straight on to
     * afterGetOrderNoInfo.
     */
    @Background
    void getOrderNoInfo() {
        afterGetOrderNoInfo(myRestClient.getOrderDetailByOrderNo(orderNo));
    }

    @UiThread
    void afterGetOrderNoInfo(BaseModelJson<OrderItem> result) {
        // The loading dialog is dismissed on every outcome, including null or failed responses,
        // before the status is checked.
        AndroidTool.dismissLoadDialog();
        // Only status 1 counts as success; any other status or a null body returns without
        // touching the views.
        if (result != null && result.getStatus() == 1) {
            orderItem = result.getData();
            // Glide refuses to start a load for a destroyed activity, so the defaults are set
            // directly in that case.
            if (isDestroyed()) {
                img_thumbnail.setImageResource(R.mipmap.material_default);
                img_avatar.setImageResource(R.mipmap.default_avatar);
            } else {
                if (!StringUtils.isEmpty(orderItem.getOrderDetailEditorDTO().getAvatar())) {
                    Glide.with(this).load(orderItem.getOrderDetailEditorDTO().getAvatar()).placeholder(R.mipmap.default_avatar).bitmapTransform(new CropCircleTransformation(this)).error(R.mipmap.default_avatar).crossFade().into(img_avatar);
                } else {
                    img_avatar.setImageResource(R.mipmap.default_avatar);
                }
                if (!StringUtils.isEmpty(orderItem.getCoverUrl())) {
                    Glide.with(this).load(orderItem.getCoverUrl()).placeholder(R.mipmap.material_default).error(R.mipmap.material_default).crossFade().into(img_thumbnail);
                } else {
                    img_thumbnail.setImageResource(R.mipmap.material_default);
                }
            }
            // Prefixes the theme with "#", for example "Wedding" becomes "#Wedding"; only null
            // falls back to no_known, so an empty title shows just "#".
            txt_video_type.setText("#".concat(orderItem.getFilmThemeTitle() == null ? no_known : orderItem.getFilmThemeTitle()));

            txt_name.setText(orderItem.getOrderDetailEditorDTO().getEditorName());
            txt_describe.setText(orderItem.getOrderDetailEditorDTO().getBlurb());
            txt_order_name.setText(orderItem.getFilmTitle());
            txt_price.setText(String.format(text_price, orderItem.getUserPaymentDTO().getPayAmount()));
            // Unlike the theme above, both null and empty film times fall back to no_known.
            requirment_foliation_time.setText(StringUtils.isEmpty(orderItem.getFilmTimeTitle()) ? no_known : orderItem.getFilmTimeTitle());
            // A null make period shows "4天"; a value of 7 shows "7天".
            requirment_deliver_time.setText(orderItem.getMakePeriod() == null ? "4天" : orderItem.getMakePeriod() + "天");

            txt_order_no.setText(String.format(help_order, orderItem.getOrderNo()));
            txt_create_time.setText(String.format(order_create_time, TimeUtil.timeDate(orderItem.getCreateTime())));
            txt_pay_time.setText(String.format(order_pay_time, TimeUtil.timeDate(orderItem.getUserPaymentDTO().getPayTime())));

            // Maps the numeric pay type codes 1 to 5 to payment names; any other code shows the
            // "other" text.
            switch (result.getData().getUserPaymentDTO().getPayType()) {
                case 1:
                    txt_pay_type.setText(R.string.alipay);
                    break;
                case 2:
                    txt_pay_type.setText(R.string.wechat);
                    break;
                case 3:
                    txt_pay_type.setText(R.string.uniopay);
                    break;
                case 4:
                    txt_pay_type.setText(R.string.charge);
                    break;
                case 5:
                    txt_pay_type.setText(R.string.free);
                    break;
                default:
                    txt_pay_type.setText(R.string.other);
                    break;
            }
        }
    }


    @Click
    void btn_to_chat() {
        // Opens the team or chat screen with the tId extra and nulls for its other three
        // arguments.
        MyTeamActivity_.start(this, tId, null, null, null, MyTeamActivity_.class);
    }

    @Click
    void btn_material_manager() {
        boolean isCantAdd;
        // Material type 1, or any order carrying a non-empty activity id, goes to
        // MaterialManagerActivity_; for example type 2 with no activity id goes to CloudActivity_.
        // isCantAdd is true only when the activityId extra is non-empty.
        if (orderItem.getOrderMaterialType() == 1 || !StringUtils.isEmpty(orderItem.getActivityId())) {
            isCantAdd = StringUtils.isEmpty(activityId) ? false : true;
            MaterialManagerActivity_.intent(this).orderItem(orderItem).isCantAdd(isCantAdd).start();
        } else {
            CloudActivity_.intent(this).orderItem(orderItem).start();
        }
    }

    @Click
    void txt_copy_order_no() {
        // Copies the orderNo extra as plain text with a null label, then confirms with a toast.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, orderNo));
        AndroidTool.showToast(this, R.string.copy_success);
    }
}
