/*
 * Lets the user pay for an order with the single editor the server returns, by Alipay, by WeChat,
 * with a chosen coupon, or through a free claim. afterView starts findEditors on a background
 * thread, and its UI-thread result fills the editor card, sets the price and, for a paid editor,
 * fetches usable coupons. Paying sends the order, editor and coupon to the server, then hands the
 * returned payload to the Alipay task or the WeChat API, whose result comes back as an Otto event.
 * Each success path ends in afterPay: Alipay "9000", WeChat code 0, a free claim, or a server
 * "free" reply confirmed by getPayStatus. afterPay opens the orders screen once and posts the
 * finish event.
 */
package com.calnoza.photography.activities;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.EditorFilmAdapter;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.items.SelectPaopaoLayout;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Coupon;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.PaopaoBean;
import com.calnoza.photography.model.PayModel;
import com.calnoza.photography.model.PayResult;
import com.calnoza.photography.model.WechatPay;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_payment)
public class PaymentActivity extends BaseActivity {

    /**
     * The order being paid, passed in as an intent extra. findEditors reads it straight away, so
     * it must not be null.
     */
    @Extra
    OrderItem orderItem;
    @Bean
    CustomBottomSheetDialog customBottomSheetDialog;
    /**
     * Stays null until afterFindEditors picks the first editor. The pay button stays disabled and
     * ll_to_editor does nothing until then.
     */
    FilmEditor filmEditor;
    @Bean
    EditorFilmAdapter myAdapter;
    /**
     * The amount shown and later passed to the orders screen. setCouponCount resets it to the
     * editor's discount price whenever no coupon is in use.
     */
    float paymentPrice;
    /**
     * Set while a payment is out in the Alipay app or the server reported the order free, so
     * onResume polls getPayStatus when the user returns. Every result handler clears it.
     */
    boolean canGet;
    RecyclerView.LayoutManager layoutManager;
    /**
     * One-shot guard so afterPay opens the orders screen only once, for example when both the
     * WeChat event and a resume poll report success.
     */
    boolean isShow = true;
    /**
     * A field shared by every getAliOrWechatRequest call, so its keys survive from one payment
     * attempt to the next.
     */
    Map<String, Object> map = new HashMap<>();
    @RestService
    MyRestClient myRestClient;
    @StringRes
    String text_price, enable_coupon_count, enable_coupon_money, wechat, alipay, limit_free_content, limit_free;
    /**
     * couponCode is the id of the chosen coupon, and 0 means none. It is sent as couponId only
     * when positive.
     */
    int enableCouponCount, couponCode;
    /**
     * Set when the editor's discount price is not positive. go_to_pay then shows the free-claim
     * dialog instead of the payment sheet.
     */
    boolean isFree;
    /**
     * Stays null until the coupon request succeeds. While it is null, tapping the coupon row does
     * nothing.
     */
    ArrayList<Coupon> coupons;
    @Bean
    MyErrorHandler myErrorHandler;
    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SelectPaopaoLayout paopao;
    @ViewById
    ImageView img_avatar;
    @ViewById
    TextView txt_star, txt_describe, txt_name, money_num, txt_enable_coupon_count, go_to_pay;
    @ViewById
    RatingBar rb_score;

    @Override
    protected void afterView() {
        // Registers on the bus before any request, so finish and payment events posted later reach
        // this screen.
        ottoBus.register(this);
        // The error handler must be set before the first REST call below.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // The load dialog opened here is dismissed by the after-handlers of the background calls.
        AndroidTool.showLoadDialog(this);
        initView();
        findEditors();
        setCustomBottomSheetDialogModelData();
    }

    private void initView() {
        // Shows zero coupons and price 0 as a placeholder until an editor arrives.
        setCouponCount(0, 0, false, 0);
        go_to_pay.setEnabled(false);
    }

    @Click
    void ll_coupon() {
        // Marks the coupon whose id equals couponCode as selected, so the coupon screen opens on
        // the current choice. Its answer comes back to onChangeCoupon through request code 1000.
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                coupon.setSelected(coupon.getDiscountCouponUserId() == couponCode);
            }
            CouponActivity_.intent(this)
                    .coupons(coupons)
                    .couponCount(enableCouponCount)
                    .witchMethod("enable_coupon")
                    .startForResult(1000);
        }
    }

    @Click
    void go_to_pay() {
        // Three routes: the free dialog, the payment-method sheet for a positive price, or a
        // direct WeChat request when a coupon brings the price to zero or below.
        if (isFree) {
            customDialog.setTitle(R.string.limit_free_title)
                    .setContent(String.format(limit_free_content, filmEditor.getEditorName()))
                    .showLeftButton()
                    .setRightText(R.string.limit_free_confirm)
                    .setOnRightListener(v -> {
                        customDialog.dismiss();
                        freePay();
                    })
                    .setLeftText(R.string.cancel)
                    .setOnLeftListener(v -> customDialog.dismiss())
                    .show();
        } else {
            if (paymentPrice > 0) {
                customBottomSheetDialog.show();
            } else {
                // No sheet is shown at zero price. Type 1 is the WeChat request, whose reply can
                // report the order as free.
                getAliOrWechatRequest(1);
            }
        }
    }

    @Click
    void ll_to_editor() {
        // Opens the editor's profile only after an editor has loaded.
        if (filmEditor != null)
            FilmEditorInfoActivity_.intent(this)
                    .isSelect(true)
                    .filmEditor(filmEditor)
                    .orderItem(orderItem)
                    .bidPrice(filmEditor.getDiscountPrice())
                    .editorId(orderItem.getEditorId())
                    .start();
    }

    @Click
    void txt_more() {
        SelectEditorActivity_.intent(this)
                .orderItem(orderItem)
                .start();
    }

    @Subscribe
    public void toFinished(String finished) {
        // Any screen posting "finish_activity" closes this one, including this screen's own
        // afterPay.
        if ("finish_activity".equals(finished)) {
            finish();
        }
    }

    @Background
    void findEditors() {
        // A local map that hides the shared field, so this search never leaks keys into the
        // payment request.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", pre.userId().get());
        map.put("isUrgent", 0);
        map.put("deliveryMins", orderItem.getFilmTime());
        map.put("deliveryPeriod", orderItem.getMakePeriod());
        map.put("sortType", 1);
        map.put("orderNo", orderItem.getOrderNo());
        map.put("activityId", orderItem.getActivityId());
        // isActivity is 1 exactly when the order carries a non-empty activity id.
        map.put("isActivity", StringUtils.isEmpty(orderItem.getActivityId()) ? 0 : 1);
        map.put("mobileFrom", Build.MODEL);
        afterFindEditors(myRestClient.findEditors(map, 1, 1));
    }

    @UiThread
    void afterFindEditors(BaseModelJson<PagerResult<FilmEditor>> result) {
        AndroidTool.dismissLoadDialog();
        // A null result is reported as having no network.
        if (result == null)
            AndroidTool.showToast(this, R.string.no_net);
        else {
            if (result.getStatus() == 1) {
                if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                    filmEditor = result.getData().getList().get(0);
                    // Runs initView again now that filmEditor is set, so setCouponCount replaces
                    // the placeholder price with the editor's discount price.
                    initView();
                    go_to_pay.setEnabled(true);
                    // Skips all view and Glide work if the activity was destroyed while the
                    // request ran.
                    if (!isDestroyed()) {
                        // An empty avatar URL loads the default avatar, cropped to a circle in the
                        // same way.
                        if (!StringUtils.isEmpty(filmEditor.getAvatar()))
                            Glide.with(this)
                                    .load(filmEditor.getAvatar())
                                    .crossFade()
                                    .centerCrop()
                                    .placeholder(R.mipmap.editor_avatar_default)
                                    .bitmapTransform(new CropCircleTransformation(this))
                                    .error(R.mipmap.editor_avatar_default)
                                    .into(img_avatar);
                        else
                            Glide.with(this)
                                    .load(R.mipmap.editor_avatar_default)
                                    .centerCrop()
                                    .bitmapTransform(new CropCircleTransformation(this))
                                    .into(img_avatar);

                        txt_star.setText(String.valueOf(filmEditor.getStar()));
                        rb_score.setRating(filmEditor.getStar());
                        txt_name.setText(filmEditor.getEditorName());
                        txt_describe.setText(filmEditor.getExperience());
                        // A positive discount price is a paid order. Anything else shows the
                        // limit-free text and switches the pay button to the free claim.
                        if (filmEditor.getDiscountPrice() > 0) {
                            money_num.setText(String.format(text_price, filmEditor.getDiscountPrice()));
                            setCouponCount(0, filmEditor.getDiscountPrice(), false, 0);
                            // Coupons are fetched only for paid editors, because their query needs
                            // the price.
                            getCouponForTakeOrder();
                        } else {
                            money_num.setText(limit_free);
                            isFree = true;
                        }
                        if (filmEditor.getEditorSampleList() != null) {
                            // Sample works are shown in a horizontal list, and only when the
                            // editor has any.
                            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                            myAdapter.setMatch(false);
                            myAdapter.getMoreData(filmEditor.getEditorSampleList());
                            recyclerView.setAdapter(myAdapter);
                            recyclerView.setLayoutManager(layoutManager);
                        }

                        if (filmEditor.getTagList() != null) {
                            // Each tag becomes a bubble with the same text colour and background.
                            ArrayList<PaopaoBean> paopaos = new ArrayList<>();
                            for (String tag : filmEditor.getTagList()) {
                                PaopaoBean bean = new PaopaoBean();
                                bean.str = tag;
                                bean.txtColor = R.color.app_do_color;
                                bean.txtBgColor = R.drawable.pao_pao_bg;
                                paopaos.add(bean);
                            }
                            paopao.setPaopoBean(paopaos);
                        }
                    }
                }
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    private void setCustomBottomSheetDialogModelData() {
        // The dict ids matter: 0 is Alipay and 1 is WeChat, and getAliOrWechatRequest reads the
        // same numbers as its type.
        List<FilmCategory> list = new ArrayList<>();
        FilmCategory alipay = new FilmCategory();
        alipay.setDictName(this.alipay);
        alipay.setDictId(0);
        list.add(alipay);

        FilmCategory wechat = new FilmCategory();
        wechat.setDictName(this.wechat);
        wechat.setDictId(1);
        list.add(wechat);

        customBottomSheetDialog.setData(list);
        customBottomSheetDialog.setOnItemClickListener((holder, o, position) -> {
            FilmCategory obj = (FilmCategory) o;
            customBottomSheetDialog.dismiss();
            // Choosing WeChat without the app installed only shows a toast. The sheet is already
            // dismissed.
            if (obj.getDictId() == 1 && !AndroidTool.isWeixinAvilible(this)) {
                AndroidTool.showToast(this, R.string.no_wechat);
            } else {
                getAliOrWechatRequest(obj.getDictId());
            }
        });
    }

    @Background
    void getCouponForTakeOrder() {
        // Asks for the user's coupons that apply to the editor's discount price.
        afterGetCouponForTakeOrder(myRestClient.getCouponForTakeOrder(pre.userId().get(), filmEditor.getDiscountPrice()));
    }

    @UiThread
    void afterGetCouponForTakeOrder(BaseModelJson<CouponAndCount> result) {
        AndroidTool.dismissLoadDialog();
        // On failure coupons stays null and the count stays 0, so the coupon row does nothing.
        if (result != null && result.getStatus() == 1) {
            coupons = result.getData().getUserDiscountCouponDTOList();
            setCouponCount(result.getData().getAvailable(), filmEditor.getDiscountPrice(), false, 0);
        }
    }

    @OnActivityResult(1000)
    void onChangeCoupon(int resultCode,
                        @OnActivityResult.Extra int couponCount,
                        @OnActivityResult.Extra float price,
                        @OnActivityResult.Extra float discountAmount,
                        @OnActivityResult.Extra boolean isUse,
                        @OnActivityResult.Extra int couponCode) {
        // 1111 applies the returned coupon: for example, couponCount 2, price 80, isUse true and
        // discountAmount 20 show the 20 discount label and keep couponCode. 2222 drops the coupon,
        // restores the editor price and zeroes couponCode. Other result codes change nothing.
        if (1111 == resultCode) {
            setCouponCount(couponCount, price, isUse, discountAmount);
            this.couponCode = couponCode;
        } else if (2222 == resultCode) {
            setCouponCount(couponCount, filmEditor.getDiscountPrice(), false, 0);
            this.couponCode = 0;
        }
    }

    private void setCouponCount(int couponCount, float price, boolean isUse, float discountAmount) {
        this.enableCouponCount = couponCount;
        // The label first shows the usable-coupon count and is highlighted only when that count is
        // above 0.
        txt_enable_coupon_count.setText(String.format(enable_coupon_count, enableCouponCount));
        txt_enable_coupon_count.setSelected(couponCount > 0);
        paymentPrice = price;
        // With a coupon in use, the label switches to the discount amount and the passed price
        // stays as paymentPrice. Otherwise the editor's discount price wins over the argument. For
        // example, with an editor price of 100 and price 80, 100 is shown.
        if (isUse) {
            txt_enable_coupon_count.setText(String.format(enable_coupon_money, AndroidTool.subZeroAndDot(discountAmount)));
            txt_enable_coupon_count.setSelected(false);
        } else {
            // Before an editor loads, the passed price stays, which is how initView shows 0.
            if (filmEditor != null) {
                paymentPrice = filmEditor.getDiscountPrice();
            }
        }
        money_num.setText(String.format(text_price, paymentPrice));
    }

    @Background
    void getAliOrWechatRequest(int type) {
        // Writes into the shared map, so a value from a previous attempt is overwritten here.
        map.put("orderNo", orderItem.getOrderNo());
        map.put("editorId", filmEditor.getEditorId());
        map.put("biddingType", filmEditor.getBiddingType());
        map.put("userId", pre.userId().get());
        // couponId must be removed when no coupon is chosen. Otherwise a coupon from an earlier
        // attempt would still be sent.
        if (couponCode > 0) {
            map.put("couponId", couponCode);
        } else {
            map.remove("couponId");
        }
        // Type 0 is Alipay and type 1 is WeChat. Any other value sends nothing.
        if (type == 0)
            afterGetAliRequest(myRestClient.getAliRequest(map));
        else if (type == 1) {
            afterGetWechatPay(myRestClient.getWechatPay(map));
        }
    }

    @UiThread
    void afterGetAliRequest(BaseModelJson<PayModel> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                // The server says nothing needs to be paid. canGet is set and the order status is
                // polled instead of opening Alipay.
                if (result.getData().getIsFree() == 1) {
                    canGet = true;
                    paymentPrice = 0;
                    getPayStatus();
                } else
                    aliPay(result.getData().getAliPayResponse());
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    @Background
    public void aliPay(String payInfo) {
        // canGet is set before the blocking pay call, so a resume during the Alipay flow polls the
        // server.
        canGet = true;
        PayTask aliPay = new PayTask(this);
        // 调用支付接口，获取支付结果
        afterAliPay(aliPay.payV2(payInfo, true));
    }

    /**
     * Each known status string is mapped to a small index that the second switch acts on. An
     * unknown status falls through to the no-network toast.
     */
    @UiThread
    void afterAliPay(Map<String, String> result) {
        AndroidTool.dismissLoadDialog();
        PayResult payResult = new PayResult(result);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // The Alipay result is final here, so resume polling stops.
        canGet = false;
        // 判断resultStatus 为9000则代表支付成功
        byte b = -1;
        switch (resultStatus) {
            case "9000":
                b = 0;
                break;
            case "8000":
                b = 1;
                break;
            case "4000":
                b = 2;
                break;
            case "6001":
                b = 3;
                break;
            case "6002":
                b = 4;
                break;
        }
        switch (b) {
            case 0:
                payFinished();
                // Result 1001 is set for success, pending and failure. Cancel and network errors
                // leave the result unchanged.
                setResult(1001);
                break;
            case 1:
                // “8000”代表支付结果还在等待确认
                AndroidTool.showToast(this, R.string.paying);
                setResult(1001);
                break;
            case 2:
                AndroidTool.showToast(this, R.string.pay_failure);
                setResult(1001);
                break;
            case 3:
                AndroidTool.showToast(this, R.string.pay_cancel);
                break;
            case 4:
                AndroidTool.showToast(this, R.string.no_net);
                break;
            default:
                AndroidTool.showToast(this, R.string.no_net);
                break;
        }
    }

    @UiThread
    void afterGetWechatPay(BaseModelJson<PayModel> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                // As with Alipay, a free reply skips the WeChat app and polls the order status.
                if (result.getData().getIsFree() == 1) {
                    canGet = true;
                    paymentPrice = 0;
                    getPayStatus();
                } else {
                    WechatPay wechatPay = result.getData().getWechatPayResponse();
                    // Copies each field of the server's WeChat response into the SDK request
                    // before sending it.
                    PayReq wxPayData = new PayReq();
                    wxPayData.appId = wechatPay.getAppId();
                    wxPayData.nonceStr = wechatPay.getNonceStr();
                    wxPayData.sign = wechatPay.getPaySign();
                    wxPayData.partnerId = wechatPay.getPartnerId();
                    wxPayData.packageValue = wechatPay.getPkg();
                    wxPayData.prepayId = wechatPay.getPrepayId();
                    wxPayData.timeStamp = wechatPay.getTimeStamp();
                    // Registers the app id with the WeChat API right before sending the pay
                    // request.
                    app.iWXApi.registerApp("YOUR_WECHAT_APP_ID");
                    app.iWXApi.sendReq(wxPayData);
                }
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    /**
     * The WeChat result arrives as a bus event rather than a callback. Code 0 is success, -2 is
     * cancel and -1 is error. Other codes are ignored, but canGet is still cleared.
     */
    @Subscribe
    public void NotifyUI(PayResp resp) {
        canGet = false;
        switch (resp.errCode) {
            case 0:
                payFinished();
                setResult(1001);
                break;
            case -2:
                AndroidTool.showToast(this, R.string.pay_cancel);
                break;
            case -1:
                AndroidTool.showToast(this, R.string.pay_error);
                break;
            default:
                break;
        }
    }

    @UiThread
    void payFinished() {
        canGet = false;
        afterPay();
    }

    private void afterPay() {
        // isShow makes repeat calls do nothing after the first.
        if (isShow) {
            isShow = false;
            // Stores the paid editor on the order before leaving.
            orderItem.setEditorId(filmEditor.getEditorId());
            // A free claim always shows "0.00". Otherwise the float is turned into a string as it
            // is, so 80 becomes "80.0".
            String s = isFree ? "0.00" : paymentPrice + "";
            MyOrdersActivity_.intent(this)
                    .avatar(filmEditor.getAvatar())
                    .bidPrice(s)
                    .orderNo(orderItem.getOrderNo())
                    .whichFragment("2")
                    .start();
            // Posting the finish event closes this screen through toFinished, along with any other
            // screen that handles it.
            ottoBus.post("finish_activity");
        }
    }

    @Override
    public void finish() {
        // Unregisters before finishing, so no bus events reach a screen that is closing.
        ottoBus.unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finish, as when a configuration change recreates the screen: finish
        // has not unregistered it.
        if (!isFinishing()) {
            ottoBus.unregister(this);
        }
        super.onDestroy();
    }

    @Background
    void getPayStatus() {
        // Asks the server whether the order is paid, used after free replies and on resume.
        afterGetPayStatus(myRestClient.getPayStatus(orderItem.getOrderNo()));
    }

    @UiThread
    void afterGetPayStatus(BaseModelJson<Boolean> result) {
        AndroidTool.dismissLoadDialog();
        // A false answer or a failed request leaves canGet set, so the next resume asks again.
        if (result != null && result.getStatus() == 1) {
            if (result.getData()) {
                canGet = false;
                afterPay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polls only while a payment is still outstanding.
        if (canGet)
            getPayStatus();
    }

    @Background
    void freePay() {
        // The free claim carries no coupon and no bidding type, only the order, editor, device
        // model, user and activity.
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderItem.getOrderNo());
        map.put("editorId", filmEditor.getEditorId());
        map.put("phoneType", Build.MODEL);
        map.put("userId", pre.userId().get());
        map.put("activityId", orderItem.getActivityId());
        afterFreePay(myRestClient.freePay(map));
    }

    @UiThread
    void afterFreePay(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        if (result == null)
            AndroidTool.showToast(this, R.string.no_net);
        else {
            // Status 1 goes straight to afterPay. Any other status shows a try-later dialog with a
            // single button.
            if (result.getStatus() == 1) {
                afterPay();
            } else {
                customDialog.setTitle(R.string.later_title)
                        .setContent(R.string.later_content)
                        .hideLeftButton()
                        .setRightText(R.string.i_know)
                        .setOnRightListener(v -> customDialog.dismiss())
                        .show();
            }
        }
    }

    /**
     * Left empty because this screen registers on the bus in afterView and unregisters in finish
     * or onDestroy.
     */
    @Override
    protected void register() {
    }

    @Override
    protected void unregister() {
    }
}
