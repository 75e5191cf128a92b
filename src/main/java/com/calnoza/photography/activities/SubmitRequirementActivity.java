/*
 * Drives the screen where a user fills in a film order (name, type, length and lead time), then
 * saves it as a draft or submits and pays for it. afterView fetches the order from the server, and
 * afterGetOrderNoInfo replaces the passed orderItem and builds the pickers, price and sample list
 * from it. The pickers write straight into orderItem and compare the labels with the loaded values
 * to track unsaved edits, while the price reply fills the coupon and amount fields. Submitting
 * saves the order, then takes a free, Alipay or WeChat path that ends on the orders list. Upload
 * progress for the order arrives through the ProgressNotice callbacks and Otto bus events, and
 * both are dropped in finish.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.EditorFilmAdapter;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.dao.MovieSimpleDao;
import com.calnoza.photography.listener.ProgressNotice;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Coupon;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.FilmCategory;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.PayModel;
import com.calnoza.photography.model.PayResult;
import com.calnoza.photography.model.WechatPay;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import it.sephiroth.android.library.tooltip.Tooltip;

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

@EActivity(R.layout.submit_requirement)
public class SubmitRequirementActivity extends BaseActivity implements ProgressNotice {

    @Bean
    EditorFilmAdapter myAdapter;
    @ViewById
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    @ViewById
    MyTitleBar myTitleBar;
    /**
     * Sample films for the horizontal list. initData first shows the local DAO copy, and
     * afterGetSample replaces it with the server list.
     */
    List<MovieSimple> movieSimples = new ArrayList<>();

    @Bean
    MovieSimpleDao movieSimpleDao;

    /**
     * Marks an order not yet saved from this screen. It seeds isChanged, turns off the change
     * check in the pickers, keeps the passed material count over the server's, and chooses the
     * leave dialog in sweetTip.
     */
    @Extra
    boolean isNew;
    /**
     * While true, both back and the title-bar navigation open sweetTip instead of closing the
     * screen.
     */
    boolean isChanged;

    /**
     * Labels as first loaded, which checkIsChanged compares with the current labels. initData sets
     * the name and the type.
     */
    String oldVideoName;
    String oldVideoType;
    String oldVideoTime;
    String oldDeliverTime;

    @ViewById
    TextView txt_video_name;
    @ViewById
    TextView txt_material_manager;
    @ViewById
    TextView txt_video_type;
    @ViewById
    TextView txt_video_time;
    @ViewById
    TextView txt_deliver_time;

    @Bean
    CustomBottomSheetDialog customBottomSheetDialog;

    @StringRes
    String payment_amount;

    @Bean
    CustomBottomSheetDialog customBottomSheetDialogDeliverTime;
    @Bean
    CustomBottomSheetDialog customBottomSheetDialogFoliationTime;

    BottomSheetDialog deliverTimeDialog;
    WheelView<String> deliverTimeSelect;

    Tooltip.TooltipView tooltipView;

    /**
     * Amount due, as last set by setCouponCount. go_to_pay shows the payment chooser only when it
     * is above zero, and afterPay passes it to the orders screen.
     */
    float paymentPrice;

    /**
     * Set while a payment is under way, so that onResume asks the server for the pay status when
     * the user comes back from the payment app. Each payment result clears it.
     */
    boolean canGet;

    /**
     * Lets afterPay navigate only once, because the status poll, the payment callbacks and the
     * free path can each reach it.
     */
    boolean isShow = true;

    @ColorRes
    int app_do_color;
    @ColorRes
    int app_font_color;

    CouponAndCount couponAndCount;

    @ViewById
    TextView txt_enable_coupon_count;
    @ViewById
    TextView txt_coupon_money;
    @ViewById
    TextView txt_payment_amount;

    @StringRes
    String enable_coupon_count;

    @StringRes
    String enable_coupon_money;

    @Bean
    MyBackgroundTask myBackgroundTask;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    /**
     * Selects the limited-free confirmation in go_to_pay and a bid price of "0.00" in afterPay.
     */
    boolean isFree;
    @StringRes
    String limit_free_content;

    @ViewById
    LinearLayout upload_progress;
    @ViewById
    ProgressBar media_upload_progress;
    @ViewById
    TextView txt_upload_progress;
    @ViewById
    TextView sim_net_warn;

    @StringRes
    String text_upload_progress;

    @ViewById
    TextView has_pause_task;
    @ViewById
    TextView upload_fail_retry;

    /**
     * Id of the chosen coupon, or 0 for none. A payment request sends it as couponId only when it
     * is positive.
     */
    int couponCode;

    @StringRes
    String alipay;

    @StringRes
    String wechat;

    /**
     * Local lists that the duration and lead-time sheets show. The pickers set the selected flag
     * on these entries, and afterView fills them with clones of the app's entries.
     */
    private List<FilmCategory> filmDurationList = new ArrayList<>();
    private List<FilmCategory> leadTimeList = new ArrayList<>();

    BottomSheetDialog filmCategoryDialog;

    WheelView<String> filmCategorySelect;

    /**
     * The order being edited. After afterGetOrderNoInfo it holds the server's copy, and the
     * pickers write into it directly before requestUpdateOrders sends it.
     */
    @Extra
    OrderItem orderItem;

    /**
     * Passed on to the material screens. When it is true, isActivity is passed as false.
     */
    @Extra
    boolean isCantAdd;

    /**
     * Available coupon count from the latest price or coupon result, handed back to
     * CouponActivity.
     */
    int enableCouponCount;

    @StringRes
    String text_material_num;

    @StringRes
    String text_cloud_num;

    @Override
    protected void afterView() {
        // Starts the order fetch in the background. The pickers, price and samples are built only
        // when afterGetOrderNoInfo gets a good reply.
        getOrderNoInfo();
        // The sheets flag their selection on these clones, not on the app's own lists.
        for (FilmCategory f : app.getFilmDurationList()) {
            filmDurationList.add(f.clone());
        }
        for (FilmCategory f : app.getLeadTimeList()) {
            leadTimeList.add(f.clone());
        }
        ottoBus.register(this);
        // Sets the order whose uploads this screen reports, before the screen is added as a notice
        // listener below.
        app.ossCenterController.setOrderNo(orderItem.getOrderNo());
        // A new order starts as changed, so leaving it always asks first.
        isChanged = isNew;
        myRestClient.setRestErrorHandler(myErrorHandler);
        myTitleBar.setTitle(R.string.submit_req);
        myTitleBar.setNavigationOnClickListener(v -> {
            if (isChanged) {
                sweetTip();
            } else {
                finish();
            }
        });
        setCustomBottomSheetDialogModelData();
        app.ossCenterController.addNoticeListener(this);
        // A null material number shows as 0 until the server order arrives.
        txt_material_manager.setText(String.format(text_material_num, orderItem.getMaterialNumber() == null ? 0 : orderItem.getMaterialNumber()));
        // Shows any upload already running for the order at once, without waiting for the next
        // progress notice.
        initProgressBar();
    }

    /**
     * Builds the payment-method sheet with two entries whose dictId doubles as the request type: 0
     * for Alipay and 1 for WeChat. Choosing WeChat when AndroidTool reports it unavailable only
     * shows a toast.
     */
    private void setCustomBottomSheetDialogModelData() {
        List<FilmCategory> list = new ArrayList<>();
        FilmCategory alipayOption = new FilmCategory();
        alipayOption.setDictName(alipay);
        alipayOption.setDictId(0);
        list.add(alipayOption);
        FilmCategory wechatOption = new FilmCategory();
        wechatOption.setDictName(wechat);
        wechatOption.setDictId(1);
        list.add(wechatOption);
        customBottomSheetDialog.setData(list);
        customBottomSheetDialog.setOnItemClickListener((viewHolder, obj, position) -> {
                    FilmCategory clicked = (FilmCategory) obj;
                    customBottomSheetDialog.dismiss();
                    if (clicked.getDictId() == 1) {
                        if (!AndroidTool.isWeixinAvilible(this)) {
                            AndroidTool.showToast(this, R.string.no_wechat);
                        } else {
                            getAliOrWechatRequest(clicked.getDictId());
                        }
                    } else {
                        getAliOrWechatRequest(clicked.getDictId());
                    }
                }
        );
    }

    /**
     * Runs off the UI thread and sends the order number, the user id and, when couponCode is
     * positive, the coupon id. Type 0 asks for an Alipay order and type 1 for a WeChat one. Any
     * other type sends nothing.
     */
    @Background
    void getAliOrWechatRequest(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderItem.getOrderNo());
        map.put("userId", pre.userId().get());
        if (couponCode > 0) {
            map.put("couponId", couponCode);
        }
        if (type == 0) {
            afterGetAliRequest(myRestClient.getAliRequest(map));
        } else if (type == 1) {
            afterGetWechatPay(myRestClient.getWechatPay(map));
        }
    }

    /**
     * A status of 1 starts the payment and sets canGet, so a later return to the screen polls the
     * pay status. When the server marks the order free (isFree 1), the price is zeroed and the
     * status is checked at once, without opening Alipay.
     */
    @UiThread
    void afterGetAliRequest(BaseModelJson<PayModel> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                canGet = true;
                if (result.getData().getIsFree() == 1) {
                    paymentPrice = 0f;
                    getPayStatus();
                } else {
                    aliPay(result.getData().getAliPayResponse());
                }
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so this runs in the background and hands
     * the result map to afterAliPay.
     */
    @Background
    public void aliPay(final String payInfo) {
        canGet = true;
        PayTask aliPay = new PayTask(this);
        afterAliPay(aliPay.payV2(payInfo, true));
    }

    /**
     * canGet is cleared before the status is read, so onResume stops polling. Result code 1001 is
     * set for statuses 9000, 8000 and 4000. A cancel (6001), 6002 or any unknown status only shows
     * a toast.
     */
    @UiThread
    void afterAliPay(Map<String, String> result) {
        AndroidTool.dismissLoadDialog();
        PayResult payResult = new PayResult(result);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        int state = -1;
        canGet = false;
        // map the Alipay result status to a local state
        switch (resultStatus) {
            case "9000":
                state = 0;
                break;
            case "8000":
                state = 1;
                break;
            case "4000":
                state = 2;
                break;
            case "6001":
                state = 3;
                break;
            case "6002":
                state = 4;
                break;
        }
        switch (state) {
            case 0:
                payFinished();
                setResult(1001);
                break;
            case 1:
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

    /**
     * Handled like the Alipay reply, except that a paid order goes to WeChat as a PayReq built
     * from the server's signed fields. Its outcome comes back as a PayResp on the bus to NotifyUI.
     */
    @UiThread
    void afterGetWechatPay(BaseModelJson<PayModel> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                canGet = true;
                if (result.getData().getIsFree() == 1) {
                    paymentPrice = 0f;
                    getPayStatus();
                } else {
                    WechatPay wechatPay = result.getData().getWechatPayResponse();
                    PayReq wxPayData = new PayReq();
                    wxPayData.appId = wechatPay.getAppId();
                    wxPayData.nonceStr = wechatPay.getNonceStr();
                    wxPayData.sign = wechatPay.getPaySign();
                    wxPayData.partnerId = wechatPay.getPartnerId();
                    wxPayData.packageValue = wechatPay.getPkg();
                    wxPayData.prepayId = wechatPay.getPrepayId();
                    wxPayData.timeStamp = wechatPay.getTimeStamp();
                    app.iWXApi.registerApp("YOUR_WECHAT_APP_ID");
                    app.iWXApi.sendReq(wxPayData);
                }
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    /**
     * errCode 0 finishes the payment and sets result 1001, and -1 and -2 show the error and cancel
     * toasts. Any other code only clears canGet.
     */
    @Subscribe
    public void NotifyUI(PayResp resp) {
        canGet = false;
        switch (resp.errCode) {
            case -2:
                AndroidTool.showToast(this, R.string.pay_cancel);
                break;
            case -1:
                AndroidTool.showToast(this, R.string.pay_error);
                break;
            case 0:
                payFinished();
                setResult(1001);
                break;
        }
    }

    @UiThread
    void payFinished() {
        canGet = false;
        afterPay();
    }

    /**
     * Opens the orders screen on fragment "2" with the bid price as text, for example "80.0" for a
     * paymentPrice of 80, or "0.00" when isFree. The "finish_activity" post also reaches this
     * screen's toFinished while it is still registered, which closes it.
     */
    private void afterPay() {
        if (isShow) {
            isShow = false;
            String bidPrice = isFree ? "0.00" : "" + paymentPrice;
            MyOrdersActivity_.intent(this).avatar("").bidPrice(bidPrice).orderNo(orderItem.getOrderNo()).whichFragment("2").start();
            ottoBus.post("finish_activity");
        }
    }

    @Background
    void getPayStatus() {
        afterGetPayStatus(myRestClient.getPayStatus(orderItem.getOrderNo()));
    }

    /**
     * Only a status of 1 with data true counts as paid. A null or any other reply leaves canGet
     * set, so the next onResume asks again.
     */
    @UiThread
    void afterGetPayStatus(BaseModelJson<Boolean> result) {
        AndroidTool.dismissLoadDialog();
        if (result != null && result.getStatus() == 1 && result.getData()) {
            canGet = false;
            afterPay();
        }
    }

    /**
     * Returning from an external payment app resumes this screen, and while canGet is set the
     * server is asked whether the order is paid.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (canGet) {
            getPayStatus();
        }
    }

    /**
     * Claims the free order, sending the device model and the activity id along with the order
     * number and user id.
     */
    @Background
    void freePay() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderItem.getOrderNo());
        map.put("phoneType", Build.MODEL);
        map.put("userId", pre.userId().get());
        map.put("activityId", orderItem.getActivityId());
        afterFreePay(myRestClient.freePay(map));
    }

    /**
     * Success goes straight to afterPay. A refusal shows a one-button dialog, and the user stays
     * on this screen.
     */
    @UiThread
    void afterFreePay(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                afterPay();
            } else {
                customDialog.setTitle(R.string.later_title).setContent(R.string.later_content).hideLeftButton().setRightText(R.string.i_know).setOnRightListener(view -> {
                    customDialog.dismiss();
                }).show();
            }
        }
    }

    /**
     * Picks the payment path after a successful submit. It shows the free confirmation when
     * isFree, the method sheet when there is an amount to pay, and otherwise sends a type-1
     * request directly with no chooser.
     */
    private void go_to_pay() {
        if (isFree) {
            customDialog.setTitle(R.string.limit_free_title)
                    .setContent(String.format(limit_free_content, ""))
                    .showLeftButton()
                    .setRightText(R.string.limit_free_confirm)
                    .setOnRightListener(view -> {
                        customDialog.dismiss();
                        freePay();
                    })
                    .setLeftText(R.string.cancel)
                    .setOnLeftListener(view -> customDialog.dismiss())
                    .show();
        } else {
            if (paymentPrice > 0) {
                customBottomSheetDialog.show();
            } else {
                getAliOrWechatRequest(1);
            }
        }
    }

    /**
     * The tip shows only while the preference flag is set, and rl_video_type clears that flag, so
     * it appears until the type picker is first opened. It ignores touches and closes only on hide
     * or after the long timeout.
     */
    private void showTip() {
        if (pre.isShowSelectedTip().get()) {
            tooltipView = Tooltip.make(this,
                    new Tooltip.Builder(113)
                            .anchor(txt_video_type, Tooltip.Gravity.LEFT)
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_NONE, 100000L)
                            .activateDelay(1000L)
                            .text(getString(R.string.please_select_video_type))
                            .maxWidth(1500)
                            .withArrow(true)
                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                            .withOverlay(false)
                            .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                            .build()
            );
            tooltipView.show();
        }
    }

    @Click
    void fl_meiqia() {
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name", pre.userName().get());
        clientInfo.put("avatar", pre.avatar().get());
        clientInfo.put("tel", pre.phone().get());

        Intent intent = new MQIntentBuilder(this).
                setCustomizedId("user-" + String.valueOf(pre.userId().get())).
                setClientInfo(clientInfo).
                build();
        startActivity(intent);
    }

    @Click
    void txt_enable_coupon_count() {
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                coupon.setSelected(coupon.getDiscountCouponUserId() == couponCode);
            }
            CouponActivity_.intent(this).coupons(coupons).couponCount(enableCouponCount).witchMethod("enable_coupon").startForResult(1011);
        }
    }

    @Background
    void getOrderNoInfo() {
        afterGetOrderNoInfo(myRestClient.getOrderDetailByOrderNo(orderItem.getOrderNo()));
    }

    @UiThread
    void afterGetOrderNoInfo(BaseModelJson<OrderItem> result) {
        if (result == null) {
            AndroidTool.dismissLoadDialog();
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                if (!StringUtils.isEmpty(orderItem.getActivityId())) {
                    result.getData().setActivityId(orderItem.getActivityId());
                }
                if (isNew) {
                    result.getData().setMaterialNumber(orderItem.getMaterialNumber());
                }
                orderItem = result.getData();
                initData();
            } else {
                AndroidTool.dismissLoadDialog();
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    /**
     * The pair's first value goes to noticeTotalProgress as the total count and its second as the
     * current percent. A total of 0 means there is nothing to show, so the material count stays
     * visible.
     */
    private void initProgressBar() {
        Pair<Integer, Integer> progressPair = app.ossCenterController.getCurrentProgressForOrder();
        if (progressPair.first == 0) {
            txt_upload_progress.setVisibility(View.GONE);
            media_upload_progress.setVisibility(View.GONE);
            txt_material_manager.setVisibility(View.VISIBLE);
        } else {
            noticeTotalProgress(progressPair.first, progressPair.second, 0);
        }
    }

    /**
     * Each save choice calls requestUpdateOrders(false), which stores the order as a draft and
     * leaves. A new order gets only the save choice, while an existing one can also drop its edits
     * by finishing.
     */
    private void sweetTip() {
        if (isNew) {
            customDialog.setTitle(R.string.leave_title).
                    setContent(R.string.leave_content).
                    setRightText(R.string.leave).
                    setOnRightListener(v -> {
                        customDialog.dismiss();
                        requestUpdateOrders(false);
                    }).
                    createDialog().show();
        } else {
            customDialog.setTitle(R.string.save_title).
                    setContent(R.string.save_content).
                    setRightText(R.string.text_change_save).
                    setOnRightListener(v -> {
                        customDialog.dismiss();
                        requestUpdateOrders(false);
                    }).
                    setLeftText(R.string.give_up).
                    setOnLeftListener(v -> {
                        customDialog.dismiss();
                        finish();
                    }).
                    createDialog().show();
        }
    }

    /**
     * The pickers are built before getPrice because the duration sheet may write a default film
     * time, which getPrice then reads. For an existing order, the material label adds the uploads
     * still running. The sample list shows the DAO copy at once, and getSample refreshes it.
     */
    private void initData() {
        oldVideoName = orderItem.getFilmTitle();
        oldVideoType = orderItem.getFilmThemeTitle();
        txt_video_name.setText(orderItem.getFilmTitle());
        setVideoTypeCustomBottomSheetDialogModelData();
        initPayTimeSelectBottomDialog();
        setFoliationTimeCustomBottomSheetDialogModelData();
        if (!isNew) {
            txt_material_manager.setText(String.format(text_material_num, orderItem.getMaterialNumber() + app.ossCenterController.getUploadingTaskCount()));
        }
        getPrice(orderItem.getFilmTime());
        movieSimples = movieSimpleDao.getAllData();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        myAdapter.setMatch(false);
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(layoutManager);
        changeMovies(orderItem.getFilmTheme() != null ? orderItem.getFilmTheme() : 0);
        getSample();
    }

    @Subscribe
    public void netStateChange(Integer state) {
        if (2 == state) {
            if (app.ossCenterController.getUploadingTaskCount() > 0) {
                app.ossCenterController.cancelAllUploadingTask();
                switchState(2, true);
            }
        } else if (1 == state) {
            if (app.ossCenterController.getUploadingTaskCount() > 0) {
                app.ossCenterController.restartAllPauseTask();
                switchState(1, true);
            }
        }
    }

    @Subscribe
    public void uploadingFail(MaterialBean task) {
        if (task != null && !StringUtils.isEmpty(task.getOrderNo()) && task.getOrderNo().equals(app.ossCenterController.getOrderNo())) {
            int failCount = app.ossCenterController.getFailTaskForOrder();
            int uploadingCount = app.ossCenterController.getUploadingTaskCount();
            if (failCount != 0 && failCount == uploadingCount) {
                switchState(3, true);
            }
        }
    }

    /**
     * Builds the video-type wheel from the app's category list. It starts on the row whose dict
     * code matches the order's theme, and getPosition also writes that name into txt_video_type.
     * With no theme it starts on row 2 and leaves the label empty, which triggers the
     * please-select text and the tooltip.
     */
    private void setVideoTypeCustomBottomSheetDialogModelData() {
        View view = layoutInflater.inflate(R.layout.film_category_select, null);
        filmCategoryDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        filmCategorySelect = (WheelView) view.findViewById(R.id.time_wheelview);
        filmCategorySelect.setLoop(true);
        filmCategorySelect.setWheelAdapter(new ArrayWheelAdapter(this));
        filmCategorySelect.setSkin(WheelView.Skin.None);
        filmCategorySelect.setWheelSize(5);
        filmCategorySelect.setWheelData(createDayList());
        filmCategorySelect.setSelection(orderItem.getFilmTheme() == null ? 2 : getPosition(orderItem.getFilmTheme(), app.getFilmCategoryList(), txt_video_type));
        filmCategorySelect.setWheelClickable(true);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = app_do_color;
        style.textColor = app_font_color;
        style.selectedTextSize = 20;
        style.selectedTextZoom = 100;
        filmCategorySelect.setStyle(style);
        filmCategoryDialog.setContentView(view);
        // Tapping and scrolling both write the chosen dict code and title into orderItem, and only
        // tapping closes the sheet.
        filmCategorySelect.setOnWheelItemClickListener((position, o) -> {
            String s = (String) o;
            txt_video_type.setText(s);
            orderItem.setFilmTheme(getDictCode(position, app.getFilmCategoryList()));
            orderItem.setFilmThemeTitle(s);
            if (!isNew) {
                checkIsChanged();
            }
            filmCategoryDialog.dismiss();
        });
        filmCategorySelect.setOnWheelItemSelectedListener((position, o) -> {
            String s = (String) o;
            txt_video_type.setText(s);
            orderItem.setFilmTheme(getDictCode(position, app.getFilmCategoryList()));
            orderItem.setFilmThemeTitle(s);
            if (!isNew) {
                checkIsChanged();
            }
        });
        // The sample list is reordered for the chosen type only when the sheet closes, not on
        // every scroll.
        filmCategoryDialog.setOnDismissListener(dialog -> changeMovies(orderItem.getFilmTheme() == null ? 0 : orderItem.getFilmTheme()));
        if (StringUtils.isEmpty(txt_video_type.getText().toString())) {
            txt_video_type.setText(R.string.please_select);
            showTip();
        }
    }

    @Background
    void getPrice(int filmTime) {
        afterGetPrice(myRestClient.getPriceAndCouponForTakeOrder(pre.userId().get(), filmTime));
    }

    @UiThread
    void afterGetPrice(BaseModelJson<CouponAndCount> result) {
        AndroidTool.dismissLoadDialog();
        if (result != null && result.getStatus() == 1) {
            couponAndCount = result.getData();
            coupons = result.getData().getUserDiscountCouponDTOList();
            setCouponCount(result.getData().getAvailable(), couponAndCount.getPrice(), false, 0, "");
        }
    }

    @OnActivityResult(1011)
    void onChangeCoupon(int resultCode, @OnActivityResult.Extra int couponCount, @OnActivityResult.Extra float price, @OnActivityResult.Extra float discountAmount, @OnActivityResult.Extra boolean isUse, @OnActivityResult.Extra int couponCode, @OnActivityResult.Extra String couponDescription) {
        if (1111 == resultCode) {
            setCouponCount(couponCount, price, isUse, discountAmount, couponDescription);
            this.couponCode = couponCode;
        } else if (2222 == resultCode) {
            setCouponCount(couponCount, couponAndCount.getPrice(), false, 0, "");
            this.couponCode = 0;
        }
    }

    /**
     * Coupons from the latest price reply, handed to CouponActivity. It stays null until a reply
     * arrives.
     */
    ArrayList<Coupon> coupons;

    /**
     * Always clears couponCode first. With isUse, the given price stands and the discount label is
     * shown: a price of 80 with discountAmount 20 shows 80 to pay and the discount from
     * subZeroAndDot(20). Without isUse, the price falls back to the base price from the last reply
     * when there is one, so the price argument counts only before any reply.
     */
    private void setCouponCount(int couponCount, float price, boolean isUse, float discountAmount, String couponDescription) {
        couponCode = 0;
        enableCouponCount = couponCount;
        txt_enable_coupon_count.setText(String.format(enable_coupon_count, enableCouponCount));
        txt_enable_coupon_count.setSelected(couponCount > 0);
        paymentPrice = price;
        if (isUse) {
            txt_enable_coupon_count.setText(couponDescription);
            txt_enable_coupon_count.setSelected(false);
            txt_coupon_money.setVisibility(View.VISIBLE);
            txt_coupon_money.setText(String.format(enable_coupon_money, AndroidTool.subZeroAndDot(discountAmount)));
        } else {
            if (couponAndCount != null) {
                paymentPrice = couponAndCount.getPrice();
                txt_coupon_money.setVisibility(View.GONE);
            } else {
                txt_coupon_money.setVisibility(View.GONE);
            }
        }
        txt_payment_amount.setText(String.format(payment_amount, paymentPrice));
    }

    @Background
    void getSample() {
        afterGetSample(myRestClient.getSamples());
    }

    @UiThread
    void afterGetSample(BaseModelJson<List<MovieSimple>> result) {
        if (result != null && result.getStatus() == 1) {
            movieSimples = result.getData();
            movieSimpleDao.refreshAll(movieSimples);
            changeMovies(orderItem.getFilmTheme() == null ? 0 : orderItem.getFilmTheme());
        }
    }

    /**
     * For a type code above 0, the list shows up to 6 samples of that type, tops up to 5 from the
     * other samples when there are at least 5 in all, and ends with a marker entry flagged as last
     * that carries the code. With 20 samples and 2 matches, it shows 2 matches, 3 others and the
     * marker. With 8 matches, it shows 6 matches and the marker, because 5 minus 6 adds none. A
     * code of 0 shows every sample.
     */
    private void changeMovies(int dictCode) {
        if (dictCode > 0) {
            List<MovieSimple> datas = new ArrayList<>();
            List<MovieSimple> otherData = new ArrayList<>();
            for (MovieSimple mo : movieSimples) {
                if (datas.size() < 6 && mo.getNewCode() == dictCode) {
                    datas.add(mo);
                } else {
                    otherData.add(mo);
                }
            }
            // Requiring at least 5 samples keeps otherData long enough for the top-up, since datas
            // and otherData split the whole list between them.
            if (movieSimples.size() >= 5) {
                int size = datas.size();
                for (int i = 0; i < 5 - size; i++) {
                    datas.add(otherData.get(i));
                }
            }
            MovieSimple m = new MovieSimple();
            m.setLastPosition(true);
            m.setNewCode(dictCode);
            datas.add(m);
            myAdapter.getMoreData(datas);
        } else {
            myAdapter.getMoreData(movieSimples);
        }
    }

    /**
     * Compares all four labels with the loaded ones, so undoing an edit clears the flag again.
     */
    private void checkIsChanged() {
        isChanged = !(txt_video_name.getText().toString().equals(oldVideoName)
                && txt_video_type.getText().toString().equals(oldVideoType)
                && txt_video_time.getText().toString().equals(oldVideoTime)
                && txt_deliver_time.getText().toString().equals(oldDeliverTime));
    }

    private List<String> createDayList() {
        List<String> list = new ArrayList<>();
        for (FilmCategory f : app.getFilmCategoryList()) {
            list.add(f.getDictName());
        }
        return list;
    }

    /**
     * Returns the code at position, or 0 when position is outside the list.
     */
    private int getDictCode(int position, List<FilmCategory> list) {
        int dictCode = 0;
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                dictCode = list.get(position).getDictCode();
                break;
            }
        }
        return dictCode;
    }

    /**
     * Returns the index of the first entry with dictCode, and also writes that entry's name into
     * textView when one is given. With no match it returns 0 and leaves textView alone. For
     * example, code 5 at index 3 returns 3.
     */
    private int getPosition(int dictCode, List<FilmCategory> list, TextView textView) {
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (dictCode == list.get(i).getDictCode()) {
                position = i;
                if (textView != null) {
                    textView.setText(list.get(position).getDictName());
                }
                break;
            }
        }
        return position;
    }

    private List<String> createDeliverTimeList() {
        List<String> list = new ArrayList<>();
        for (FilmCategory f : app.getLeadTimeList()) {
            list.add(f.getDictName());
        }
        return list;
    }

    /**
     * Builds a lead-time wheel the same way as the type wheel. It starts at the order's make
     * period, or at code 4 when there is none, and writes the choice into orderItem.
     */
    private void initDeliverTimeDialog() {
        View view = layoutInflater.inflate(R.layout.film_category_select, null);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(R.string.deliver_time);
        deliverTimeDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        deliverTimeSelect = (WheelView) view.findViewById(R.id.time_wheelview);
        deliverTimeSelect.setLoop(true);
        deliverTimeSelect.setWheelAdapter(new ArrayWheelAdapter(this));
        deliverTimeSelect.setSkin(WheelView.Skin.None);
        deliverTimeSelect.setWheelSize(5);
        deliverTimeSelect.setWheelData(createDeliverTimeList());
        deliverTimeSelect.setSelection(getPosition(orderItem.getMakePeriod() != null && orderItem.getMakePeriod() > 0 ? orderItem.getMakePeriod() : 4, app.getLeadTimeList(), txt_deliver_time));
        deliverTimeSelect.setWheelClickable(true);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = R.color.app_sub_font_color;
        style.textColor = app_font_color;
        style.selectedTextSize = 20;
        style.selectedTextZoom = 100;
        deliverTimeSelect.setStyle(style);
        deliverTimeDialog.setContentView(view);
        deliverTimeSelect.setOnWheelItemClickListener((position, o) -> {
                    String s = (String) o;
                    txt_deliver_time.setText(s);
                    orderItem.setMakePeriod(getDictCode(position, app.getLeadTimeList()));
                    deliverTimeDialog.dismiss();
                    if (!isNew) {
                        checkIsChanged();
                    }
                }
        );
        deliverTimeSelect.setOnWheelItemSelectedListener((position, o) -> {
                    String s = (String) o;
                    txt_deliver_time.setText(s);
                    orderItem.setMakePeriod(getDictCode(position, app.getLeadTimeList()));
                    if (!isNew) {
                        checkIsChanged();
                    }
                }
        );
    }

    /**
     * Sets up the lead-time sheet, where a tapped item applies only if its dictId is positive.
     * With no make period set, the entry whose name contains "4" becomes the default, and its code
     * is written into orderItem.
     */
    private void initPayTimeSelectBottomDialog() {
        customBottomSheetDialogDeliverTime.setOnItemClickListener(
                (viewHolder, o, position) -> {
                    FilmCategory f1 = (FilmCategory) o;
                    customBottomSheetDialogDeliverTime.dismiss();
                    if (f1.getDictId() > 0) {
                        orderItem.setMakePeriod(f1.getDictCode());
                        txt_deliver_time.setText(f1.getDictName());
                        if (!isNew) {
                            checkIsChanged();
                        }
                        changeSelect(leadTimeList, f1);
                    }
                }
        );
        if (orderItem.getMakePeriod() != null && orderItem.getMakePeriod() > 0) {
            for (FilmCategory filmCategory : leadTimeList) {
                if (orderItem.getMakePeriod() == filmCategory.getDictCode()) {
                    txt_deliver_time.setText(filmCategory.getDictName());
                    filmCategory.setSelected(true);
                } else {
                    filmCategory.setSelected(false);
                }
            }
        } else {
            for (FilmCategory filmCategory : leadTimeList) {
                if (filmCategory.getDictName().contains("4")) {
                    txt_deliver_time.setText(filmCategory.getDictName());
                    orderItem.setMakePeriod(filmCategory.getDictCode());
                    filmCategory.setSelected(true);
                } else {
                    filmCategory.setSelected(false);
                }
            }
        }
        customBottomSheetDialogDeliverTime.setData(leadTimeList, getString(R.string.give_time));
    }

    /**
     * Matches by reference, so the clicked entry must come from the same list.
     */
    private void changeSelect(List<FilmCategory> list, FilmCategory filmCategory) {
        for (FilmCategory fc : list) {
            fc.setSelected(fc == filmCategory);
        }
    }

    /**
     * Works like the lead-time sheet, but a choice with a positive code also fetches the price for
     * the new duration behind a load dialog. With no film time set, the entry whose name contains
     * "1-5" becomes the default and its code goes into orderItem, which initData needs before it
     * calls getPrice.
     */
    private void setFoliationTimeCustomBottomSheetDialogModelData() {
        customBottomSheetDialogFoliationTime.setOnItemClickListener((viewHolder, obj, position) -> {
            FilmCategory f1 = (FilmCategory) obj;
            customBottomSheetDialogFoliationTime.dismiss();
            if (f1.getDictCode() > 0) {
                orderItem.setFilmTime(f1.getDictCode());
                txt_video_time.setText(f1.getDictName());
                if (!isNew) {
                    checkIsChanged();
                }
                changeSelect(filmDurationList, f1);
                AndroidTool.showLoadDialog(this);
                getPrice(orderItem.getFilmTime());
            }
        });
        if (orderItem.getFilmTime() != null && orderItem.getFilmTime() > 0) {
            for (FilmCategory filmCategory : filmDurationList) {
                if (filmCategory.getDictCode() == orderItem.getFilmTime()) {
                    txt_video_time.setText(filmCategory.getDictName());
                    filmCategory.setSelected(true);
                } else {
                    filmCategory.setSelected(false);
                }
            }
        } else {
            for (FilmCategory filmCategory : filmDurationList) {
                if (filmCategory.getDictName().contains("1-5")) {
                    txt_video_time.setText(filmCategory.getDictName());
                    orderItem.setFilmTime(filmCategory.getDictCode());
                    filmCategory.setSelected(true);
                } else {
                    filmCategory.setSelected(false);
                }
            }
        }
        customBottomSheetDialogFoliationTime.setData(filmDurationList, getString(R.string.film_time));
    }

    @Click
    void rl_video_type() {
        if (filmCategoryDialog != null) {
            filmCategoryDialog.show();
        }
        if (pre.isShowSelectedTip().get()) {
            if (tooltipView != null) {
                tooltipView.hide();
            }
            pre.isShowSelectedTip().put(false);
        }
    }

    @Click
    void rl_video_time() {
        if (customBottomSheetDialogFoliationTime != null) {
            customBottomSheetDialogFoliationTime.notifyDataSetChanged();
            customBottomSheetDialogFoliationTime.show();
        }
    }

    @Click
    void rl_deliver_time() {
        if (customBottomSheetDialogDeliverTime != null) {
            customBottomSheetDialogDeliverTime.notifyDataSetChanged();
            customBottomSheetDialogDeliverTime.show();
        }
    }

    @Click
    void btn_submit() {
        if (AndroidTool.checkTextViewIsEmpty(txt_video_type) || getString(R.string.please_select).equals(txt_video_type.getText().toString())) {
            AndroidTool.showToast(this, R.string.please_select_video_type);
        } else if (AndroidTool.checkTextViewIsEmpty(txt_video_time)) {
            AndroidTool.showToast(this, R.string.please_select_film_style);
        } else if (AndroidTool.checkTextViewIsEmpty(txt_deliver_time)) {
            AndroidTool.showToast(this, R.string.please_select_lead_time);
        } else {
            requestUpdateOrders(true);
        }
    }

    @OnActivityResult(1000)
    public void onActivityResultChange(int resultCode, @OnActivityResult.Extra int materialNum, @OnActivityResult.Extra String filmName) {
        if (resultCode == 1111) {
            if (!StringUtils.isEmpty(filmName)) {
                txt_video_name.setText(filmName);
                checkIsChanged();
            } else {
                orderItem.setMaterialNumber(materialNum);
                txt_material_manager.setText(String.format(text_material_num, materialNum));
            }
        }
    }

    @Background
    void requestUpdateOrders(boolean isSubmit) {
        orderItem.setUserId(pre.userId().get() + "");
        orderItem.setFilmTitle(txt_video_name.getText().toString());
        if (isSubmit) {
            orderItem.setOrderStatus(2);
        } else {
            orderItem.setOrderStatus(1);
        }
        orderItem.setFilmCategory(orderItem.getFilmTheme());
        orderItem.setProjectDuration(orderItem.getFilmTime());
        orderItem.setFromPlatform(4);
        orderItem.setTitle(orderItem.getFilmTitle());
        afterSaveOrder(myRestClient.saveOrderDetail(orderItem), isSubmit);
    }

    @UiThread
    void afterSaveOrder(BaseModelJson<Map<String, String>> result, boolean isSubmit) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 0) {
                AndroidTool.showToast(this, result.getErrMsg());
            } else {
                if (isSubmit) {
                    orderItem.setOrderNo(result.getData().get("orderNo"));
                    go_to_pay();
                } else {
                    orderItem.setOrderNo(result.getData().get("orderNo"));
                    AndroidTool.showToast(this, R.string.save_success);
                    MyOrdersActivity_.intent(this).whichFragment("1").start();
                    ottoBus.post("refresh_data");
                    finish();
                }
            }
        }
    }

    @Click
    void rl_video_name() {
        ChangeFilmNameActivity_.intent(this).filmName(txt_video_name.getText().toString()).startForResult(1000);
    }

    @Click
    void rl_cloud_manager() {
        CloudActivity_.intent(this).orderItem(orderItem).startForResult(1000);
    }

    @Click
    void upload_progress() {
        if (orderItem.getMaterialNumber() <= 0) {
            PhotoPickerActivity_.intent(this).isActivity(!isCantAdd && !StringUtils.isEmpty(orderItem.getActivityId())).orderItem(orderItem).startForResult(1000);
        } else {
            MaterialManagerActivity_.intent(this).isCantAdd(isCantAdd).isActivity(!isCantAdd && !StringUtils.isEmpty(orderItem.getActivityId())).orderItem(orderItem).startForResult(1000);
        }
    }

    @Click
    void has_pause_task() {
        MaterialManagerActivity_.intent(this).isCantAdd(isCantAdd).isActivity(!isCantAdd && !StringUtils.isEmpty(orderItem.getActivityId())).orderItem(orderItem).startForResult(1000);
    }

    @Click
    void upload_fail_retry() {
        app.ossCenterController.retryStartFailTask();
    }

    @Click
    void sim_net_warn() {
        app.ossCenterController.restartAllPauseTask();
    }

    // state: 1 uploading, 2 network paused, 3 failed, anything else paused tasks
    private void switchState(int state, boolean visiable) {
        // visiable matters only for state 1, where it chooses the progress bar and percent over
        // the material count. Every state shows one banner and hides the other three.
        if (1 == state) {
            if (visiable) {
                txt_upload_progress.setVisibility(View.VISIBLE);
                media_upload_progress.setVisibility(View.VISIBLE);
                txt_material_manager.setVisibility(View.GONE);
            } else {
                media_upload_progress.setVisibility(View.GONE);
                txt_upload_progress.setVisibility(View.GONE);
                txt_material_manager.setVisibility(View.VISIBLE);
            }
            upload_progress.setVisibility(View.VISIBLE);
            sim_net_warn.setVisibility(View.GONE);
            upload_fail_retry.setVisibility(View.GONE);
            has_pause_task.setVisibility(View.GONE);
        } else if (2 == state) {
            sim_net_warn.setVisibility(View.VISIBLE);
            upload_progress.setVisibility(View.GONE);
            upload_fail_retry.setVisibility(View.GONE);
            has_pause_task.setVisibility(View.GONE);
        } else if (3 == state) {
            upload_fail_retry.setVisibility(View.VISIBLE);
            sim_net_warn.setVisibility(View.GONE);
            upload_progress.setVisibility(View.GONE);
            has_pause_task.setVisibility(View.GONE);
        } else {
            has_pause_task.setVisibility(View.VISIBLE);
            upload_fail_retry.setVisibility(View.GONE);
            sim_net_warn.setVisibility(View.GONE);
            upload_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void noticeProgressOfOrder(int totalCount, int currentProgress, int unfinishedNum) {
    }

    @Override
    public void noticeTotalProgress(int totalCount, int currentProgress, int unfinishedNum) {
        media_upload_progress.setProgress(currentProgress);
        txt_upload_progress.setText(String.format(text_upload_progress, currentProgress));
        int failCount = app.ossCenterController.getFailTaskForOrder();
        int uploadingCount = app.ossCenterController.getUploadingTaskCount();
        int pauseCount = app.ossCenterController.getPauseTaskCount();
        media_upload_progress.setProgress(currentProgress);
        if (failCount == 0) {
            if (pauseCount == 0) {
                if (currentProgress < 100 && totalCount != 0) {
                    switchState(1, true);
                } else {
                    switchState(1, false);
                }
            } else {
                if (pauseCount == uploadingCount) {
                    switchState(4, true);
                } else if (currentProgress >= 100) {
                    switchState(1, false);
                } else {
                    switchState(1, true);
                }
            }
        } else {
            if (failCount == uploadingCount) {
                switchState(3, true);
            } else if (currentProgress >= 100) {
                switchState(1, false);
            } else {
                switchState(1, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isChanged) {
            sweetTip();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unregisters here rather than waiting for onDestroy, so bus events and upload notices stop
     * once the screen starts closing; the base register hooks below are left empty.
     */
    @Override
    public void finish() {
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

    @Subscribe
    public void toFinished(String finished) {
        if ("finish_activity".equals(finished)) {
            finish();
        }
    }

    @Override
    protected void unregister() {

    }

    @Override
    protected void register() {

    }

}
