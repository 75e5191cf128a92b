/*
 * Shows one editor's profile and, when opened to select an editor for an order, takes payment for
 * hiring them. afterView picks the mode: view mode loads the editor by editorId and offers a
 * bookmark toggle; select mode loads the order if it was not passed in, then the editor, fills the
 * price, fetches usable coupons and prepares a payment-method sheet. Each REST call runs in a
 * @Background method that hands its result to a matching @UiThread after-method. Payment ends
 * through the Alipay SDK result, a WeChat PayResp posted on the Otto bus, or a server status poll
 * on resume driven by canGet, and afterPay funnels all of them into one exit.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.EditorFilmAdapter;
import com.calnoza.photography.adapters.WorkExperienceAdapter;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.items.SelectPaopaoLayout;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Coupon;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.OrderItem;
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

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_film_editor_info)
public class FilmEditorInfoActivity extends BaseActivity {
    @Bean
    WorkExperienceAdapter myAdapter;
    @Bean
    EditorFilmAdapter myAdapterFilm;
    /**
     * May arrive null; in view mode it is replaced by server data, and setData and the payment
     * methods read it without null checks, so it must be set before they run.
     */
    @Extra
    FilmEditor filmEditor;
    @Extra
    int editorId;
    /**
     * When null in select mode it is fetched by orderNo; freePay, getAliOrWechatRequest,
     * getPayStatus and afterPay all need it.
     */
    @Extra
    OrderItem orderItem;
    @Extra
    String orderNo;
    /**
     * Seeds paymentPrice, and initFocusTitleBar treats a value of zero or less as free.
     */
    @Extra
    float bidPrice;
    @Extra
    boolean isFree;
    /**
     * Chooses the mode: select mode shows the pay bar, hides bookmarking and shows the auto-bid
     * message instead of the blurb.
     */
    @Extra
    boolean isSelect;
    @RestService
    protected MyRestClient myRestClient;
    @StringRes
    String alipay;
    @StringRes
    String wechat;
    @StringRes
    String tip;

    @ViewById
    ImageView big_movie_image;
    @ViewById
    RatingBar rb_score;
    @ViewById
    FontTextView nick_name;
    @ViewById
    SelectPaopaoLayout paopao;
    @ViewById
    FontTextView work_title;
    @ViewById
    FontTextView money_num;
    @Bean
    protected MyErrorHandler myErrorHandler;
    @StringRes
    String text_price;
    @ColorRes
    int app_font_color;
    @StringRes
    String text_accept;
    @ColorRes
    int white;
    @StringRes
    String limit_free_content;
    @ViewById
    RelativeLayout bottom_pay;
    @Bean
    CustomBottomSheetDialog customBottomSheetDialog;
    @ViewById
    protected RecyclerView recyclerView;
    @ViewById
    protected RecyclerView recyclerView_film;
    protected LinearLayoutManager linearLayoutManager;
    @ViewById
    FontTextView cancel_focus;
    @ViewById
    FontTextView description;
    @ViewById
    FontTextView no_more_bottom;
    @ViewById
    FontTextView score;
    @ViewById
    MyTitleBar myTitleBar;

    @ViewById
    FontTextView txt_enable_coupon_count;
    /**
     * Count shown in the coupon row and passed to the coupon picker.
     */
    int enableCouponCount;
    @StringRes
    String enable_coupon_count;
    @StringRes
    String enable_coupon_money;
    /**
     * Id of the chosen coupon; 0 means none, and only a positive value is sent as couponId.
     */
    int couponCode;
    ArrayList<Coupon> coupons;
    /**
     * Amount actually charged after any coupon; go_to_pay uses it to decide whether the method
     * sheet is needed.
     */
    float paymentPrice;
    /**
     * One-shot guard so afterPay leaves the screen only once even if several success signals
     * arrive.
     */
    boolean isShow = true;

    ArrayList<PaopaoBean> paopaos;
    @Override
    protected void afterView() {
        // Registered before any request so titlemissornot and NotifyUI receive bus events; finish
        // or onDestroy unregisters.
        ottoBus.register(this);
        myTitleBar.setTitle(R.string.text_editor_info);
        myTitleBar.setTitleTextColor(white);
        bottom_pay.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (isSelect) {
            paymentPrice = bidPrice;
            cancel_focus.setVisibility(View.GONE);
            // Without an order, getOrderDetail chains to initFocusTitleBar and getEditor, so
            // setData runs once the editor arrives; with one, the passed filmEditor must already
            // be present for setData.
            if (orderItem == null) {
                AndroidTool.showLoadDialog(this);
                getOrderDetail();
            } else {
                initFocusTitleBar();
                setData();
            }
            setCustomBottomSheetDialogModelData();
            // The sheet items carry dict ids 0 and 1 from setCustomBottomSheetDialogModelData;
            // choosing 1 without the WeChat app shows a toast instead of starting a request.
            customBottomSheetDialog.setOnItemClickListener((viewHolder, item, position) -> {
                FilmCategory category = (FilmCategory) item;
                customBottomSheetDialog.dismiss();
                if (category.getDictId() == 1 && !AndroidTool.isWeixinAvilible(this)) {
                    AndroidTool.showToast(this, R.string.no_wechat);
                } else
                    getAliOrWechatRequest(category.getDictId());
            });
        } else {
            AndroidTool.showLoadDialog(this);
            cancel_focus.setVisibility(View.VISIBLE);
            getEditor();
        }
    }

    /**
     * Called from setData whenever work experience exists, building a new layout manager each
     * time; nested scrolling is off so the parent layout scrolls the list.
     */
    private void setWorkEaperience() {
        {
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setSmoothScrollbarEnabled(true);

            linearLayoutManager.setAutoMeasureEnabled(true);

            recyclerView.setHasFixedSize(true); // Caution: 已经固定了大小

            // The flag indicates that whether children can scroll when user touches the edge
            // of RecyclerView.
            // If it false, scrolling the RecyclerView will let parent layout(like
            // ScrollView,ListView,etc) get scroll event.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(myAdapter);
        }

    }

    private void initFocusTitleBar() {
        // With bidPrice 0 the label shows the free text and isFree becomes true, which makes
        // go_to_pay show the free-confirmation dialog; with 12.5 the label is text_price formatted
        // with 12.5.
        if (bidPrice <= 0) { //免费
            money_num.setText(R.string.limit_free);
            isFree = true;
        } else {
            money_num.setText(String.format(text_price, bidPrice));
        }
    }


    @AfterInject
    void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Subscribe
    public void titlemissornot(String tag) {
        // Tag strings posted on the bus switch the title between the editor name held in nick_name
        // and the default title text.
        if ("ontitlecomplete".equals(tag)) {
            if (nick_name.getText() != null) {
                myTitleBar.setTitle(nick_name.getText().toString());
                myTitleBar.setTitleTextColor(white);
            } else {
                myTitleBar.setTitle(R.string.text_editor_info);
                myTitleBar.setTitleTextColor(white);
            }
        } else if ("ontitlemessing".equals(tag)) {
            myTitleBar.setTitle(R.string.text_editor_info);
            myTitleBar.setTitleTextColor(white);
        }
    }

    /**
     * Set once a payment has been started; while true, onResume polls the server for the order's
     * pay status, and a confirmed payment clears it.
     */
    boolean canGet;

    /**
     * 选择优惠券
     */
    @Click
    void ll_coupon() {
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                // Marks the coupon matching couponCode so the picker opens with the current choice
                // highlighted.
                coupon.setSelected(coupon.getDiscountCouponUserId() == couponCode);
            }

            CouponActivity_.intent(this).coupons(coupons).couponCount(enableCouponCount).witchMethod("enable_coupon").startForResult(1000);
        }
    }

    @OnActivityResult(1000)
    void onChangeCoupon(int resultCode, @OnActivityResult.Extra int couponCount, @OnActivityResult.Extra float price, @OnActivityResult.Extra float discountAmount, @OnActivityResult.Extra boolean isUse, @OnActivityResult.Extra int couponCode) {
        // Result 1111 applies the picked coupon with the picker's price and discount; 2222 drops
        // the coupon and restores the editor's discount price.
        if (1111 == resultCode) {
            setCouponCount(couponCount, price, isUse, discountAmount);
            this.couponCode = couponCode;
        } else if (2222 == resultCode) {
            setCouponCount(couponCount, filmEditor.getDiscountPrice(), false, 0);
            this.couponCode = 0;
        }
    }

    @Background
    void getCouponForTakeOrder() {
        // Asks for coupons usable against the editor's discount price; setData starts it in select
        // mode after the price is shown.
        afterGetCouponForTakeOrder(myRestClient.getCouponForTakeOrder(pre.userId().get(), filmEditor.getDiscountPrice()));
    }

    @UiThread
    void afterGetCouponForTakeOrder(BaseModelJson<CouponAndCount> result) {
        AndroidTool.dismissLoadDialog();
        // On failure the zero count set earlier by setData stays, and coupons stays null so
        // ll_coupon does nothing.
        if (result != null && result.getStatus() == 1) {
            this.coupons = result.getData().getUserDiscountCouponDTOList();
            setCouponCount(result.getData().getAvailable(), filmEditor.getDiscountPrice(), false, 0);
        }
    }

    /**
     * With isUse the price argument is kept and the row shows the discount instead of the count;
     * otherwise the price is replaced by the editor's discount price whenever filmEditor is
     * loaded. Example: count 3, price 80, discount 20, isUse true gives enable_coupon_money
     * formatted with subZeroAndDot(20), an unselected row and 80 charged; isUse false with a
     * discount price of 100 charges 100.
     */
    private void setCouponCount(int couponCount, float price, boolean isUse, float discountAmount) {
        this.enableCouponCount = couponCount;
        txt_enable_coupon_count.setText(String.format(enable_coupon_count, enableCouponCount));
        txt_enable_coupon_count.setSelected(couponCount > 0);
        paymentPrice = price;
        if (isUse) {
            txt_enable_coupon_count.setText(String.format(enable_coupon_money, AndroidTool.subZeroAndDot(discountAmount)));
            txt_enable_coupon_count.setSelected(false);
        } else {
            if (filmEditor != null) {
                paymentPrice = filmEditor.getDiscountPrice();
            }
        }
        money_num.setText(String.format(text_price, paymentPrice));
    }


    @Background
    void getEditor() {
        afterGetEditor(myRestClient.getEditorsDetail(editorId, pre.userId().get()));
    }

    @UiThread
    void afterGetEditor(BaseModelJson<FilmEditor> result) {
        AndroidTool.dismissLoadDialog();
        // Null means no response arrived; status 1 is the success value checked by every callback
        // here.
        if (null == result) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (1 == result.getStatus()) {
                filmEditor = result.getData();
                setData();
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    /**
     * Requires filmEditor to be non-null; it fills every profile view and, in select mode,
     * restarts the price and coupon lookup.
     */
    private void setData() {
        nick_name.setText(filmEditor.getEditorName());
        description.setText(isSelect ? filmEditor.getAutoBidMessage() : filmEditor.getBlurb());
        score.setText(String.valueOf(filmEditor.getStar()));
        rb_score.setRating(filmEditor.getStar());
        // A null tag list leaves the bubbles unchanged rather than clearing them.
        if (filmEditor.getTagList() != null) {
            paopaos = new ArrayList<>();
            for (String tag : filmEditor.getTagList()) {
                PaopaoBean bean = new PaopaoBean();
                bean.str = tag;
                paopaos.add(bean);
            }
            paopao.setPaopoBean(paopaos);
        }
        if (filmEditor.getWorkExperienceList() != null && filmEditor.getWorkExperienceList().size() > 0) {
            setWorkEaperience();
            myAdapter.replaceAllData(filmEditor.getWorkExperienceList());
            work_title.setVisibility(View.VISIBLE);
        } else {
            work_title.setVisibility(View.GONE);
        }
        // Glide refuses to start a load for a destroyed activity, so both branches check
        // isDestroyed; without an avatar the default image is loaded.
        if (!isDestroyed() && !StringUtils.isEmpty(filmEditor.getAvatar()))

        {
            Glide.with(this).load(filmEditor.getAvatar()).crossFade().centerCrop()
                    .placeholder(R.drawable.big_defult_avator)
                    .into(big_movie_image);
        } else if (!isDestroyed())

        {
            Glide.with(this).load(R.drawable.big_defult_avator).placeholder(R.drawable.big_defult_avator).centerCrop().into(big_movie_image);
        }
        // Selected means not bookmarked, and cancel_focus relies on this to decide whether to add
        // or delete.
        cancel_focus.setSelected(!filmEditor.isCollect());
        cancel_focus.setText(filmEditor.isCollect() ? R.string.cancel_focus : R.string.bookmark);
        if (filmEditor.getEditorSampleList() != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            myAdapterFilm.setMatch(false);
            myAdapterFilm.getMoreData(filmEditor.getEditorSampleList());
            recyclerView_film.setAdapter(myAdapterFilm);
            recyclerView_film.setLayoutManager(layoutManager);
        }
        // The price is first reset with a zero coupon count, then the coupon request may update
        // the count.
        if (isSelect) {
            setCouponCount(0, filmEditor.getDiscountPrice(), false, 0);
            getCouponForTakeOrder();
        }

    }

    /**
     * 添加收藏
     */
    @Background
    void addEditor() {
        afterAddEditor(myRestClient.addEditor(editorId, pre.userId().get()));
    }

    @UiThread
    void afterAddEditor(com.calnoza.photography.model.BaseModel result) {
        // Re-enabled here because cancel_focus disables the button to block repeated taps while
        // the request is pending.
        cancel_focus.setEnabled(true);
        if (null == result) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (1 == result.getStatus()) {
                AndroidTool.showToast(this, R.string.tip_title);
                cancel_focus.setText(R.string.cancel_focus);
                cancel_focus.setSelected(false);
                Intent intent = new Intent();
                intent.putExtra("isBookmark", true);
                // Result 1111 with isBookmark tells the caller the new state; a later toggle
                // overwrites it.
                setResult(1111, intent);
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    /**
     * 取消收藏
     */
    @Background
    void deleteEditor() {
        afterDeleteEditor(myRestClient.deleteEditor(pre.userId().get(), editorId));
    }

    @UiThread
    void afterDeleteEditor(com.calnoza.photography.model.BaseModel result) {
        cancel_focus.setEnabled(true);
        if (null == result) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (1 == result.getStatus()) {
                cancel_focus.setSelected(true);
                cancel_focus.setText(R.string.bookmark);
                Intent intent = new Intent();
                intent.putExtra("isBookmark", false);
                setResult(1111, intent);
                AndroidTool.showToast(this, R.string.tip_cancel_title);
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    @Click
    void cancel_focus() {
        // The selected state picks the request: selected (not bookmarked) adds, otherwise deletes.
        cancel_focus.setEnabled(false);
        if (cancel_focus.isSelected()) {
            addEditor();
        } else {
            deleteEditor();
        }
    }

    @Click
    void go_to_pay() {
        // isFree comes from the extra or from initFocusTitleBar when bidPrice is zero or less.
        if (isFree) {
            customDialog.setTitle(R.string.limit_free_title)
                    .setContent(String.format(limit_free_content, filmEditor.getEditorName()))
                    .
                            showLeftButton()
                    .setRightText(R.string.limit_free_confirm)
                    .setOnRightListener(view -> {
                        customDialog.dismiss();
                        freePay();
                    })
                    .setLeftText(R.string.cancel)
                    .setOnLeftListener(view -> customDialog.dismiss()


                    ).show();
        } else {
            // When a coupon brings the price to zero, the WeChat-type request (type 1) is sent
            // directly without choosing a method; the server can then answer that no external
            // payment is needed.
            if (paymentPrice > 0) {
                customBottomSheetDialog.show();
            } else {
                getAliOrWechatRequest(1);
            }
        }

    }

    /**
     * Field-level map reused by every getAliOrWechatRequest call, so its keys carry over between
     * calls; freePay builds its own local map instead.
     */
    Map<String, Object> map = new HashMap<>();

    @Background
    void freePay() {
        Map<String, Object> map = new HashMap<>();
        // Needs orderItem loaded; uses the editorId extra rather than the loaded editor's id.
        map.put("orderNo", orderItem.getOrderNo());
        map.put("editorId", editorId);
        map.put("phoneType", Build.MODEL);
        map.put("userId", pre.userId().get());
        map.put("activityId", orderItem.getActivityId());
        afterFreePay(myRestClient.freePay(map));
    }

    @UiThread
    void afterFreePay(com.calnoza.photography.model.BaseModel result) {
        AndroidTool.dismissLoadDialog();
        if (null == result) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            // Success leaves through afterPay; any other status shows an informational dialog and
            // stays on the screen.
            if (1 == result.getStatus()) {
                afterPay();
            } else {
                customDialog.setTitle(R.string.later_title)
                        .setContent(R.string.later_content)
                        .hideLeftButton()
                        .setRightText(R.string.i_know)
                        .setOnRightListener(view -> customDialog.dismiss()
                        ).show();
            }
        }
    }


    @Background
    void getOrderDetail() {
        afterGetOrderDetail(myRestClient.getOrderDetailByOrderNo(orderNo));
    }

    @UiThread
    void afterGetOrderDetail(BaseModelJson<OrderItem> result) {
        AndroidTool.dismissLoadDialog();
        if (null == result) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (1 == result.getStatus()) {
                orderItem = result.getData();
                // Order and editor are loaded in sequence, so the price label is set before the
                // editor's profile fills in.
                initFocusTitleBar();
                getEditor();
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    /**
     * Stores the editor on the order, then opens the orders screen with the paid amount: "0.00"
     * when free, otherwise paymentPrice as text, so 80f becomes "80.0". It posts "finish_activity"
     * for other bus subscribers and then finishes.
     */
    private void afterPay() {
        if (isShow) {
            isShow = false;
            orderItem.setEditorId(filmEditor.getId());
            String s = isFree ? "0.00" : paymentPrice + "";
            MyOrdersActivity_.intent(this)
                    .avatar(filmEditor.getAvatar())
                    .bidPrice(s)
                    .orderNo(orderItem.getOrderNo())
                    .whichFragment("2")
                    .start();
            ottoBus.post("finish_activity");
            finish();
        }
    }

    @UiThread
    void payFinished() {
        // Clearing canGet stops onResume from polling again after a confirmed payment.
        canGet = false;
        afterPay();
    }

    @Background
    void getAliOrWechatRequest(int type) {

        map.put("orderNo", orderItem.getOrderNo());
        map.put("editorId", filmEditor.getEditorId());
        map.put("biddingType", filmEditor.getBiddingType());
        map.put("userId", pre.userId().get());
        // Because the map outlives each call, a coupon from an earlier attempt must be removed
        // before deciding whether to send one now.
        map.remove("couponId");
        if (couponCode > 0) {
            map.put("couponId", couponCode);
        }
        // Type 0 and 1 match the dict ids in the method sheet; any other value sends nothing.
        if (type == 0) {
            afterGetAliRequest(myRestClient.getAliRequest(map));
        } else if (type == 1) {
            afterGetWechatPay(myRestClient.getWechatPay(map));
        }
    }

    @UiThread
    void afterGetAliRequest(BaseModelJson<PayModel> payModelBaseModelJson) {
        AndroidTool.dismissLoadDialog();
        if (null == payModelBaseModelJson) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (1 == payModelBaseModelJson.getStatus()) {
                // isFree 1 means the server asks for no external payment, so the status poll
                // confirms the order instead of opening the SDK.
                if (payModelBaseModelJson.getData().getIsFree() == 1) {
                    canGet = true;
                    paymentPrice = 0;
                    getPayStatus();
                } else
                    aliPay(payModelBaseModelJson.getData().getAliPayResponse());

            } else {
                AndroidTool.showToast(this, payModelBaseModelJson.getErrMsg());
            }
        }
    }

    @Background
    public void aliPay(final String payInfo) {
        // Set before the SDK opens so that returning to this screen polls the pay status even if
        // the SDK result is lost.
        canGet = true;
        PayTask alipay = new PayTask(this);
        // payV2 blocks until the SDK screen finishes, which is why this runs in a background
        // method.
        Map<String, String> result = alipay.payV2(payInfo, true);
        afterAliPay(result);
    }

    @UiThread
    void afterAliPay(Map<String, String> result) {

        AndroidTool.dismissLoadDialog();
        PayResult payResult = new PayResult(result);
        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        switch (resultStatus) {
            case "9000":
                payFinished();
                setResult(1001);
                break;
            case "8000":
                AndroidTool.showToast(this, R.string.paying);
                setResult(1001);
                break;
            case "4000":
                AndroidTool.showToast(this, R.string.pay_failure);
                setResult(1001);
                break;
            case "6001":
                AndroidTool.showToast(this, R.string.pay_cancel);
                break;
            case "6002":
                AndroidTool.showToast(this, R.string.no_net);
                break;
            default:
                AndroidTool.showToast(this, R.string.no_net);
                break;
        }
    }


    @UiThread
    void afterGetWechatPay(BaseModelJson<PayModel> wechatPayBaseModelJson) {
        AndroidTool.dismissLoadDialog();
        if (null == wechatPayBaseModelJson) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (1 == wechatPayBaseModelJson.getStatus()) {
                // The request result means payment has started, so onResume may now poll the
                // status.
                canGet = true;
                if (wechatPayBaseModelJson.getData().getIsFree() == 1) {
                    canGet = true;
                    paymentPrice = 0;
                    getPayStatus();
                } else {
                    // Copies the server's signed fields unchanged into the SDK request; the SDK
                    // app then reports back through a PayResp posted on the bus.
                    WechatPay wechatPay = wechatPayBaseModelJson.getData().getWechatPayResponse();
                    PayReq wxPayData = new PayReq();
                    //appId不同的接口返回的可能不同，参数返回什么就传什么
                    wxPayData.appId = wechatPay.getAppId();
                    wxPayData.nonceStr = wechatPay.getNonceStr();
                    wxPayData.sign = wechatPay.getPaySign();
                    wxPayData.partnerId = wechatPay.getPartnerId();
                    wxPayData.packageValue = wechatPay.getPkg();
                    wxPayData.prepayId = wechatPay.getPrepayId();
                    wxPayData.timeStamp = wechatPay.getTimeStamp();
                    app.iWXApi.registerApp("YOUR_WECHAT_APP_ID"); //微信支付
                    //下方是吊起微信支付的过程
                    app.iWXApi.sendReq(wxPayData);
                }


            } else {
                AndroidTool.showToast(this, wechatPayBaseModelJson.getErrMsg());
            }
        }
    }

    @Subscribe
    public void NotifyUI(PayResp object) {
        // Only errCode 0 finishes the payment; for other codes canGet stays set, so the next
        // onResume can still settle the order from the server.
        switch (object.errCode) {
            case -1:
                //签名错误做处理
                AndroidTool.showToast(this, R.string.pay_error);
                break;
            case -2:
                //用户点击取消后点击的动作做处理
                AndroidTool.showToast(this, R.string.pay_cancel);
                break;
            case 0:
                //用户处理成功后跳转的界面
                payFinished();
                setResult(1001);
                break;
            default:
                break;
        }
    }

    /**
     * Dict ids 0 and 1 are the type values that getAliOrWechatRequest uses to pick the request.
     */
    private void setCustomBottomSheetDialogModelData() {
        List<FilmCategory> list = new ArrayList<>();

        FilmCategory category = new FilmCategory();
        category.setDictName(alipay);
        category.setDictId(0);
        list.add(category);

        category = new FilmCategory();
        category.setDictName(wechat);
        category.setDictId(1);
        list.add(category);
        customBottomSheetDialog.setData(list);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning from an external payment app whose own result may not arrive.
        if (canGet) {
            getPayStatus();
        }
    }

    @Background
    void getPayStatus() {
        afterGetPayStatus(myRestClient.getPayStatus(orderItem.getOrderNo()));
    }

    @UiThread
    void afterGetPayStatus(BaseModelJson<Boolean> result) {
        AndroidTool.dismissLoadDialog();
        // Only a confirmed true result ends the flow; a false or failed poll leaves canGet set for
        // the next resume.
        if (null != result && result.getStatus() == 1 && result.getData()) {
            canGet = false;
            afterPay();
        }
    }

    /**
     * Left empty; this screen registers on the bus in afterView and unregisters in finish or
     * onDestroy.
     */
    @Override
    protected void register() {

    }

    @Override
    protected void unregister() {

    }

    @Override
    public void finish() {
        // Unregistered before finishing so bus events stop reaching a closing screen.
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
}
