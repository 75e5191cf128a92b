/*
 * Runs the payment screen for one unpaid order. Order details and the price with usable coupons
 * are fetched on background threads and applied on the UI thread. Those results, the urgent-option
 * sheet, the coupon picker and the requirement or material screens all feed setCouponCount, which
 * pushes the coupon code and final price into the Payment bean that checkout uses. The screen also
 * mirrors upload progress of the order's material from the app's upload controller, switching
 * among uploading, finished, failed, paused and network-warning views. A successful payment posts
 * bus events, opens the order detail screen and finishes.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.bean.Payment;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.dao.MediaMaterialDao;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.listener.ProgressNotice;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Coupon;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.TotalProgress;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.wedgit.CollapsedTextView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

@EActivity(R.layout.activity_pay)
public class PayActivity extends BaseActivity implements ProgressNotice {
    /**
     * When present, a successful payment hands this message back to the caller with result code
     * 1111.
     */
    @Extra
    IMMessage imMessage;
    /**
     * Key for every REST call, the local material lookup, the upload-progress lookup and the
     * Payment bean.
     */
    @Extra
    String orderNo;

    @StringRes
    String enable_coupon_count;
    @StringRes
    String enable_coupon_money;
    @StringRes
    String pay_confirm_price;
    @StringRes
    String select_pay_type;
    @StringRes
    String alipay;
    @StringRes
    String wechat;
    @StringRes
    String picture_video_count;
    @StringRes
    String text_price;
    @StringRes
    String text_upload_progress;

    @ViewById
    Button btn_pay;
    @ViewById
    TextView sim_net_warn;
    @ViewById
    TextView upload_fail_retry;
    @ViewById
    TextView has_pause_task;
    @ViewById
    TextView txt_upload_count;
    @ViewById
    LinearLayout ll_upload_count;
    @ViewById
    LinearLayout ll_uploading;
    @ViewById
    TextView txt_upload_progress;
    @ViewById
    ProgressBar media_upload_progress;
    @ViewById
    TextView txt_enable_coupon_count;
    @ViewById
    TextView txt_name;
    @ViewById
    TextView txt_category;
    @ViewById
    CollapsedTextView txt_describe;
    @ViewById
    TextView txt_pay_film;
    @ViewById
    ImageView img_photo;
    @ViewById
    TextView txt_jia_ji;
    @ViewById
    TextView txt_price;
    @ViewById
    View view_pause;
    @ViewById
    NestedScrollView nsc;
    @ViewById
    FrameLayout fl_title;
    @ViewById
    TextView title;
    @ViewById
    FrameLayout toolbar;


    @ColorRes
    int app_do_color;

    /**
     * Stays null until afterGetPrice succeeds, and rl_coupon does nothing while it is null.
     */
    ArrayList<Coupon> coupons;

    int enableCouponCount;
    /**
     * Last price passed through setCouponCount, shown on the pay button and price text and given
     * to payment.
     */
    float paymentPrice;
    /**
     * Set by setPicCount when no remote cover can be shown; addPic clears it after loading the
     * local image once.
     */
    boolean noPic;
    /**
     * User-coupon id of the chosen coupon, with 0 meaning none. setCouponCount resets it to 0 on
     * every call.
     */
    int couponCode;

    @RestService
    MyRestClient myRestClient;
    @Bean
    Payment payment;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    CustomBottomSheetDialog jiaJiBottomSheetDialog;
    @Bean
    MediaMaterialDao mediaMaterialDao;
    OrderModel orderModel;
    OrderItem orderItem;
    /**
     * Stays null until the price request succeeds. Once set, its price overrides the price passed
     * to setCouponCount unless a discount applies, and initData no longer sets the price itself.
     */
    CouponAndCount couponAndCount;


    /**
     * The error handler is set before any request is made. Bus and upload-listener registration
     * come before initProgressBar reads progress, so later notifications reach this screen.
     * getOrderNoInfo and getPrice run in the background independently and may finish in either
     * order.
     */
    @Override
    public void afterBaseView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        ottoBus.register(this);
        app.ossCenterController.addNoticeListener(this);
        initProgressBar();
        setListener();
        getOrderNoInfo();
        getPrice();
        // Success path: it posts three bus events, opens the order detail screen with the loaded
        // orderModel, returns imMessage with 1111 only if the screen was started with one, then
        // finishes. finish also tears down payment and the listeners.
        payment.setPaymentCallback(() -> {
            ottoBus.post("refresh_data");
            ottoBus.post("go_to_order");
            ottoBus.post("order_pending");
            OrderDetailActivity_
                    .intent(this)
                    .showDot(true)
                    .orderModel(orderModel)
                    .start();
            if (null != imMessage) {
                Intent data = new Intent();
                data.putExtra("imMessage", imMessage);
                StatisticsTool.onEvent(this, "OrderWaitPayPaySuccessCount");
                setResult(1111, data);
            }
            finish();
        });
        payment.setData(orderNo);
        StatisticsTool.onEvent(this, "OrderWaitPayEnterCount");
        jiaJiBottomSheetDialog();
    }

    @Click
    void rl_jia_ji() {
        jiaJiBottomSheetDialog.show();
    }

    /**
     * Builds the two urgent options: dict code 1 for "是" and 0 for "否". The chosen code is sent as
     * isUrgent.
     */
    private void jiaJiBottomSheetDialog() {

        MasterData urgentYes = new MasterData();
        urgentYes.setDictId(1);
        urgentYes.setDictCode(1);
        urgentYes.setDictName("是");

        MasterData urgentNo = new MasterData();
        urgentNo.setDictId(2);
        urgentNo.setDictCode(0);
        urgentNo.setDictName("否");

        List<MasterData> list = new ArrayList<>();
        list.add(urgentYes);
        list.add(urgentNo);


        // changeOrder runs in the background, so refresh_data is posted and the sheet closed
        // before the server answers.
        jiaJiBottomSheetDialog.setOnItemClickListener((holder, item, position) -> {
            changeOrder(item.getDictCode());
            ottoBus.post("refresh_data");
            jiaJiBottomSheetDialog.dismiss();
        });
        jiaJiBottomSheetDialog.setData(list, "加急制作将在24-36小时内交付，加急费用增加100%", getResources().getDrawable
                (R.drawable.title_bg), app_do_color);

    }

    /**
     * Sends the urgent flag with user id, order number and platform 4. Only a status of 1 triggers
     * reloading the order and price. A null or failed response leaves the screen as it is.
     */
    @Background
    void changeOrder(int isUrgent) {
        Map<String, Object> params = new HashMap<>();
        params.put("isUrgent", isUrgent);
        params.put("userId", pre.userId().get());
        params.put("orderNo", orderNo);
        params.put("fromPlatform", 4);
        BaseModel baseModel = myRestClient.takeOrder(params);
        if (null != baseModel && baseModel.getStatus() == 1) {
            getOrderNoInfo();
            getPrice();
        }
    }

    /**
     * Marks the coupon whose user-coupon id equals couponCode so the picker opens with the current
     * choice. With couponCode 0, normally none is marked. The answer returns through
     * onChangeCoupon under request 1011.
     */
    @Click
    void rl_coupon() {
        if (null != coupons) {
            StatisticsTool.onEvent(this, "OWPCouponClickCount");
            for (Coupon coupon : coupons) {
                coupon.setSelected(coupon.getDiscountCouponUserId() == couponCode);
            }
            CouponActivity_.intent(this)
                    .coupons(coupons)
                    .couponCount(enableCouponCount)
                    .witchMethod("enable_coupon")
                    .startForResult(1011);

        }
    }

    /**
     * Runs on the UI thread after 500 ms. The local material image loads only while noPic is set
     * and a stored path exists. The material count refresh is scheduled every time, and
     * getMaterialNum adds its own 2 s delay.
     */
    @UiThread(delay = 500)
    void addPic() {
        if (noPic) {
            noPic = false;
            String path = mediaMaterialDao.getMediaMaterial(orderNo);
            if (null != path) {
                MyGlide.create(img_photo)
                        .load(path, GlideOptions.sizeMultiplierOf(0.8f).placeholder(R.mipmap.material_default).centerCrop());
            }
        }
        getMaterialNum();
    }

    /**
     * Checkout uses whatever coupon code and price setCouponCount or onChangeCoupon last pushed.
     * afterGetPrice enables this button.
     */
    @Click
    void btn_pay() {
        StatisticsTool.onEvent(this, "OrderWaitPayPayClickCount");
        payment.checkout();
    }


    /**
     * Makes two requests in sequence. orderItem is assigned straight from the background thread
     * for later use by rl_upload. Only the order model is handed to the UI thread.
     */
    @Background
    void getOrderNoInfo() {
        // The material screen takes the order as an OrderItem.
        BaseModelJson<OrderItem> orderItemJson = myRestClient.getOrderDetailByOrderNo(orderNo);
        // A null response leaves orderItem null, and rl_upload then passes null to the material
        // screen.
        orderItem = orderItemJson == null ? null : orderItemJson.getData();
        BaseModelJson<OrderModel> baseModelJson = myRestClient.getOrderModelByOrderNo(orderNo);
        afterGetOrderNoInfo(baseModelJson);
    }

    /**
     * The loading dialog is dismissed in every case. A null response is treated as no network,
     * status 1 fills the views, and any other status shows the server's message.
     */
    @UiThread
    void afterGetOrderNoInfo(BaseModelJson<OrderModel> baseModelJson) {
        AndroidTool.dismissLoadDialog();
        if (null == baseModelJson) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (baseModelJson.getStatus() == 1) {
            orderModel = baseModelJson.getData();
            initData();
        } else {
            AndroidTool.showToast(this, baseModelJson.getErrMsg());
        }
    }

    /**
     * Counts are turned into strings for setPicCount. An empty description falls back to the
     * no_desc text.
     */
    private void initData() {
        txt_name.setText(orderModel.getFilmTitle());
        txt_category.setText(getString(R.string.finished_day,
                AndroidTool.getFilmCategory(orderModel),
                orderModel.getMakePeriod()));
        txt_describe.setText(StringUtils.isEmpty(orderModel.getOrderWantToSay()) ? getString(R.string
                .no_desc) : orderModel.getOrderWantToSay());
        txt_pay_film.setText(getString(R.string.text_price,
                orderModel.getBasePrice()));
        txt_jia_ji.setText(getString(R.string.text_price,
                orderModel.getUrgentPrice()));

        // The total price is applied only while the price request has not landed. If the price
        // request finishes later, afterGetPrice replaces it, and if it finished first, its price
        // is kept.
        if (null == couponAndCount) {
            setCouponCount(0, orderModel.getTotalPrice(), false, 0, "");
        }
        setPicCount(orderModel.getPicNum() + "", orderModel.getVideoNum() + "");
    }

    /**
     * Uses request code 1000, the same code as the material screen, so both return through
     * onActivityResultChange.
     */
    @Click
    void txt_name() {
        ChangeRequirementActivity_.intent(this).orderModel(orderModel).startForResult(1000);
    }

    @Background
    void getPrice() {
        BaseModelJson<CouponAndCount> baseModelJson = myRestClient.getPriceAndCouponForTakeOrder
                (pre.userId().get(), 0, orderNo);
        afterGetPrice(baseModelJson);
    }

    /**
     * On failure nothing changes, and the pay button stays as it was. On success the displayed
     * price has no discount. Because setCouponCount zeroes couponCode, reloading the price after
     * an urgent change drops any chosen coupon.
     */
    @UiThread
    void afterGetPrice(BaseModelJson<CouponAndCount> baseModelJson) {
        if (null != baseModelJson && baseModelJson.getStatus() == 1) {
            btn_pay.setEnabled(true);
            couponAndCount = baseModelJson.getData();
            coupons = baseModelJson.getData().getUserDiscountCouponDTOList();
            setCouponCount(baseModelJson.getData().getAvailable(), couponAndCount.getPrice(),
                    false, 0,
                    "");

        }
    }

    /**
     * 1111 means a coupon was picked, and its discount and price are shown. setCouponCount zeroes
     * couponCode and pushes 0 to payment, so the picked code must be stored and pushed after it.
     * Reversing the order would lose the coupon. 2222 means the coupon was cleared, which goes
     * back to the server price. couponAndCount is non-null here because the picker opens only
     * after coupons have loaded. Other codes are ignored.
     */
    @OnActivityResult(1011)
    void onChangeCoupon(int resultCode, @OnActivityResult.Extra int couponCount, @OnActivityResult
            .Extra float paymentPrice, @OnActivityResult.Extra float discount, @OnActivityResult
                                .Extra boolean hasDiscount, @OnActivityResult.Extra int
                                couponCode, @OnActivityResult.Extra String couponType) {
        if (1111 == resultCode) {
            StatisticsTool.onEvent(this, "OWPCouponChooseCount");
            setCouponCount(couponCount, paymentPrice, hasDiscount, discount, couponType);
            this.couponCode = couponCode;
            payment.setCouponCode(couponCode);
        } else if (2222 == resultCode) {
            setCouponCount(couponCount, couponAndCount.getPrice(), false, 0, "");
            this.couponCode = 0;
            payment.setCouponCode(0);
        }
    }

    /**
     * Shared by the material screen and the requirement editor, and acts only on 1678. If both
     * counts are present, it treats the result as a material update: empty counts become "0" and
     * upload progress is re-read. Otherwise it copies the edited title and description into the
     * loaded model.
     */
    @OnActivityResult(1000)
    public void onActivityResultChange(int resultCode, @OnActivityResult.Extra String
            picNum, @OnActivityResult.Extra String videoNum, @OnActivityResult.Extra
                                               OrderModel orderModel) {
        if (resultCode == 1678) {
            if (null != picNum && null != videoNum) {
                setPicCount(StringUtils.isEmpty(picNum) ? "0" : picNum, StringUtils.isEmpty
                        (videoNum) ? "0" : videoNum);
                initProgressBar();
            } else {
                if (null != orderModel) {
                    // The parameter shadows the field. Writing into this.orderModel means the
                    // order detail screen opened after payment sees the edits.
                    this.orderModel.setFilmTitle(orderModel.getFilmTitle());
                    this.orderModel.setOrderWantToSay(orderModel.getOrderWantToSay());
                    txt_name.setText(orderModel.getFilmTitle());
                    txt_describe.setText(orderModel.getOrderWantToSay());
                }
            }
        }
    }

    /**
     * Waits 2 s on a background thread before asking the server for the counts.
     */
    @Background(delay = 2000)
    void getMaterialNum() {
        BaseModelJson<Map<String, String>> baseModelJson = myRestClient.getMaterialNumbers
                (orderNo);
        afterGetMaterialNum(baseModelJson);
    }

    /**
     * A missing or empty picNum or videoNum key is shown as "0". A failed response changes
     * nothing.
     */
    @UiThread
    void afterGetMaterialNum(BaseModelJson<Map<String, String>> baseModelJson) {
        if (null != baseModelJson && baseModelJson.getStatus() == 1) {
            setPicCount(StringUtils.isEmpty(baseModelJson.getData().get("picNum")) ? "0" : baseModelJson.getData().get("picNum"), StringUtils
                    .isEmpty(baseModelJson.getData().get("videoNum")) ? "0" : baseModelJson.getData().get("videoNum"));
        }

    }

    /**
     * Integer.valueOf throws on non-numeric text, which is why callers replace empty strings with
     * "0". Example: picNum "3" and videoNum "1" give a size of 4, and the format receives videoNum
     * first, then picNum. A size of 0 shows the upload prompt and also sets noPic.
     */
    private void setPicCount(String picNum, String videoNum) {
        int size = Integer.valueOf(picNum) + Integer.valueOf(videoNum);
        if (size > 0) {
            txt_upload_count.setText(String.format(picture_video_count, videoNum, picNum));
        } else {
            txt_upload_count.setText(getString(R.string.upload_your_material));
        }
        // When orderModel is not loaded yet or there is no cover URL, noPic marks that
        // addPic should later load the local material image.
        if (size > 0 && null != orderModel && ! StringUtils.isEmpty(orderModel.getMaterialCoverUrl())) {
            MyGlide.create(img_photo).load(orderModel.getMaterialCoverUrl(), GlideOptions.centerCropTransform().placeholder(R.drawable.ic_default_order));
        } else {
            noPic = true;
        }

    }

    /**
     * Shows the toolbar title only once the scroll passes the header's height. With fl_title 200
     * px tall, the title appears at scrollY 200 and hides again below it.
     */
    private void setListener() {
        nsc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= fl_title.getHeight()) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 功能描述：加载上传素材进度
     *
     */
    private void initProgressBar() {
        // A null progress means no upload is tracked for this order, so the count row is shown.
        // Otherwise the same logic as live notifications renders it.
        TotalProgress totalProgress = app.ossCenterController.getCurrentProgressForOrder(orderNo);
        if (null == totalProgress) {
            ll_uploading.setVisibility(View.GONE);
            ll_upload_count.setVisibility(View.VISIBLE);
        } else {
            noticeProgressOfOrder(totalProgress);
        }
    }

    /**
     * Each call zeroes couponCode, and callers that keep a coupon must set it afterwards. A count
     * of 0 shows the fixed "暂无优惠券可用" text. With hasType the discount text replaces the count text
     * and the passed price is kept. Otherwise, once couponAndCount exists, the passed price is
     * replaced by the server price.
     */
    private void setCouponCount(int couponCount, float paymentPrice, boolean hasType,
                                float discount, String coupon) {
        couponCode = 0;
        this.enableCouponCount = couponCount;
        if (this.enableCouponCount == 0) {
            txt_enable_coupon_count.setSelected(false);
            txt_enable_coupon_count.setText("暂无优惠券可用");
        } else {
            txt_enable_coupon_count.setText(String.format(enable_coupon_count, this.enableCouponCount));
            txt_enable_coupon_count.setSelected(true);
        }

        this.paymentPrice = paymentPrice;
        if (hasType) {
            txt_enable_coupon_count.setText(String.format(enable_coupon_money, AndroidTool.subZeroAndDot(discount)));
        } else if (null != couponAndCount) {
            this.paymentPrice = couponAndCount.getPrice();
        }
        btn_pay.setText(String.format(pay_confirm_price, this.paymentPrice));
        txt_price.setText(String.format(text_price, this.paymentPrice));

        // Payment always receives the code and price that are on screen.
        payment.setCouponCode(couponCode);
        payment.setPaymentPrice(this.paymentPrice);
    }


    @Click
    void title_back() {
        onBackPressed();
    }

    /**
     * Posts go_to_order and order_no_pay instead of the order_pending event sent after payment.
     */
    @Override
    public void onBackPressed() {
        ottoBus.post("go_to_order");
        ottoBus.post("order_no_pay");
        super.onBackPressed();
    }

    /**
     * Left empty; only per-order notifications drive the views.
     */
    @Override
    public void noticeTotalProgress(TotalProgress totalProgress) {

    }

    /**
     * Left empty. Bus registration happens in afterBaseView and is undone in finish or onDestroy.
     */
    @Override
    protected void register() {

    }

    @Override
    protected void unregister() {

    }

    /**
     * Fail, uploading and pause counts come from the controller without an order argument. With no
     * failures and no pauses, the uploading view shows while progress is below 100 and the total
     * count is non-zero, and the finished view shows otherwise. If every uploading task is paused,
     * the paused prompt shows. If every task failed, the retry prompt shows. Mixed cases fall back
     * to progress: with 5 tasks, 2 failed and 60% progress, the uploading view shows.
     */
    @Override
    public void noticeProgressOfOrder(TotalProgress totalProgress) {
        txt_upload_progress.setText(String.format(text_upload_progress, totalProgress.getCurrentProgress()));
        int failNum = app.ossCenterController.getFailTaskForOrder();
        int sum = app.ossCenterController.getUploadingTaskCount();
        int pause = app.ossCenterController.getPauseTaskCount();
        media_upload_progress.setProgress(totalProgress.getCurrentProgress());
        if (failNum == 0) {
            if (pause == 0) {
                if (totalProgress.getCurrentProgress() < 100 && totalProgress
                        .getTotalCount() != 0) {
                    switchState(1, true);
                } else {
                    switchState(1, false);
                }
            } else {
                if (pause == sum) {
                    switchState(4, true);
                } else {
                    if (totalProgress.getCurrentProgress() >= 100) {
                        switchState(1, false);
                    } else {
                        switchState(1, true);
                    }
                }

            }
        } else {
            if (failNum == sum) {
                switchState(3, true);
            } else {
                if (totalProgress.getCurrentProgress() >= 100) {
                    switchState(1, false);
                } else {
                    switchState(1, true);
                }
            }
        }

    }

    /**
     * 功能描述：控制UI视图显示
     *
     */
    private void switchState(int code, boolean visibility) {
        // Code 1 is uploading (visible) or finished (hidden), 2 is the network warning, 3 is the
        // failure retry, and any other code is the paused prompt. Each branch hides the views of
        // the others.
        if (1 == code) {
            if (visibility) {
                ll_uploading.setVisibility(View.VISIBLE);
                view_pause.setVisibility(View.VISIBLE);
                ll_upload_count.setVisibility(View.GONE);
            } else {
                ll_uploading.setVisibility(View.GONE);
                view_pause.setVisibility(View.GONE);
                ll_upload_count.setVisibility(View.VISIBLE);
                // A finished upload refreshes the image and, after the delays, the material
                // counts.
                addPic();
            }
            sim_net_warn.setVisibility(View.GONE);
            upload_fail_retry.setVisibility(View.GONE);
            has_pause_task.setVisibility(View.GONE);

        } else if (2 == code) {
            sim_net_warn.setVisibility(View.VISIBLE);
            ll_uploading.setVisibility(View.GONE);
            view_pause.setVisibility(View.GONE);
            ll_upload_count.setVisibility(View.GONE);
            upload_fail_retry.setVisibility(View.GONE);
            has_pause_task.setVisibility(View.GONE);
        } else if (3 == code) {
            upload_fail_retry.setVisibility(View.VISIBLE);
            view_pause.setVisibility(View.GONE);
            sim_net_warn.setVisibility(View.GONE);
            ll_upload_count.setVisibility(View.GONE);
            ll_uploading.setVisibility(View.GONE);
            has_pause_task.setVisibility(View.GONE);
        } else {
            has_pause_task.setVisibility(View.VISIBLE);
            view_pause.setVisibility(View.GONE);
            upload_fail_retry.setVisibility(View.GONE);
            sim_net_warn.setVisibility(View.GONE);
            ll_uploading.setVisibility(View.GONE);
            ll_upload_count.setVisibility(View.GONE);
        }
    }


    @Click
    void has_pause_task() {
        rl_upload();
    }

    /**
     * Pauses this order's tasks but keeps the uploading view in state 1.
     */
    @Click
    void view_pause() {
        app.ossCenterController.pauseAllUploadingTask(orderNo);
        switchState(1, true);
    }

    @Click
    void rl_upload() {
        StatisticsTool.onEvent(this, "OWPAddMoreMaterialCount");
        // Returns through onActivityResultChange under request 1000 with new counts.
        MaterialManagerActivity_.intent(this).orderItem(orderItem).startForResult(1000);
    }

    @Click
    void upload_fail_retry() {
        app.ossCenterController.retryStartFailTask();
    }

    @Click
    void sim_net_warn() {
        // The network-warning prompt resumes paused tasks when tapped.
        app.ossCenterController.restartAllPauseTask();
    }


    /**
     * Receives Integer events from the bus and acts only while tasks are uploading. A value of 2
     * cancels the uploading tasks with false and shows the network warning. A value of 1 restarts
     * paused tasks and shows the uploading view. Other values are ignored.
     */
    @Subscribe
    public void netStateChange(Integer content) {
        if (2 == content) {
            if (app.ossCenterController.getUploadingTaskCount() > 0) {
                app.ossCenterController.cancelAllUploadingTask(false);
                switchState(2, true);
            }

        } else if (1 == content) {
            if (app.ossCenterController.getUploadingTaskCount() > 0) {
                app.ossCenterController.restartAllPauseTask();
                switchState(1, true);
            }
        }
    }


    /**
     * Runs on every exit path, including payment success. It tears down payment, clears the
     * controller's order number and drops both listeners.
     */
    @Override
    public void finish() {
        payment.finish();
        app.ossCenterController.setOrderNo(null);
        ottoBus.unregister(this);
        app.ossCenterController.removeListener(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finish, as when a configuration change recreates the screen: finish
        // has not unregistered it or removed its upload listener.
        if (!isFinishing()) {
            ottoBus.unregister(this);
            app.ossCenterController.removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * payment.onResume is called before super.onResume.
     */
    @Override
    public void onResume() {
        payment.onResume();
        super.onResume();
        StatisticsTool.onResume(this);
    }

    @Override
    protected void onPause() {
        StatisticsTool.onPause(this);
        super.onPause();
    }
}
