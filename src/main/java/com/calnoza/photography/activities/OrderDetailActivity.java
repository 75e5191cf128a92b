/*
 * Shows one order fetched from the server by its order number: its sample film, payment,
 * acceptance and refund state, and a list of the order's upload materials whose uploads can be
 * paused, resumed or deleted. afterBaseRecyclerView wires the adapter, the listeners, the bus and
 * the upload controller. It then starts a background fetch whose UI-thread callback replaces
 * orderModel and rebuilds every view through initData. Every screen this class starts for a result
 * uses request code 1000, so the result code each one returns picks the follow-up in
 * onActivityResultChange. Bus strings and upload-progress notices refresh the screen in between,
 * and the bus and upload registrations are dropped again in finish or onDestroy.
 */
package com.calnoza.photography.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Vibrator;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.MyMaterialCloudAdapter;
import com.calnoza.photography.customview.AddDescribeDialogFragment;
import com.calnoza.photography.customview.AddDescribeDialogFragment_;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.items.MaterialManagerItemView;
import com.calnoza.photography.listener.ProgressNotice;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmDensity;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.SampleFilm;
import com.calnoza.photography.model.TotalProgress;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.PathUtil;
import com.calnoza.photography.tools.PhotoUtils;
import com.calnoza.photography.tools.StatisticsTool;
import com.squareup.otto.Subscribe;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_order_detail)
@RuntimePermissions
public class OrderDetailActivity extends BaseRecyclerViewActivity<MaterialBean, MaterialManagerItemView> implements ProgressNotice {

    @ViewById
    TextView txt_category,
            txt_pay,
            txt_describe;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView img_picture,
            img_img,
            img_play,
            img_close,
            img_more;
    @ViewById
    View view_dot,
            view_cover;
    @ViewById
    LinearLayout ll_chat,
            rl_anchor,
            ll_manager,
            ll_to_refund,
            ll_ns_title,
            ll_function;
    @ViewById
    TextView txt_accept,
            txt_to_pay,
            txt_film_name,
            txt_sample,
            txt_download,
            txt_refund_state,
            txt_comment,
            txt_delete,
            txt_uploaded_and_uploading_count;
    @ViewById
    AppBarLayout app_bar;
    @ViewById
    CardView cv_img;

    //拍摄中主视图
    @ViewById
    Button btn_make;
    @ViewById
    NestedScrollView scrollView;

    /**
     * When true, the next initData shows the unread dot and vibrates. Opening the chat clears it,
     * and a successful start of making sets it.
     */
    @Extra
    boolean showDot;
    @Bean
    MyErrorHandler myErrorHandler;

    //更改电影名称路由
    private final static int EDIT_FILM = 1678;
    /**
     * These values arrive as result codes, not request codes, from screens started with request
     * code 1000. onActivityResultChange compares against them.
     */
    private final static int SAMPLE_REJECT = 3333;
    private final static int SAMPLE_ACCEPT = 8888;
    private final static int ORDER_FINISH = 2222;
    private final static int REFUND = 1111;
    //更改封面
    private final static int CHANGE_COVER = 3334;
    //是否执行图片列表旋转动画
    boolean forwardRotation;
    /**
     * forward_rotation plays once when the scroll view passes the title row, and inverse_rotation
     * plays once when it returns. forwardRotation tracks which one ran last.
     */
    @AnimationRes
    Animation forward_rotation, inverse_rotation;
    /**
     * File path the camera writes to. The RESULT_OK branch of onActivityResultChange reads it back
     * to build the material handed to the crop screen.
     */
    String path;

    /**
     * Download-target sheet, created lazily on the first download tap and reused after that.
     */
    BottomSheetDialog bottomSheetDialog;

    @Bean
    CustomDialog customDialog;
    @Bean
    CustomBottomSheetDialog refundBottomSheetDialog, downloadBottomSheetDialog;
    @Bean
    CustomBottomSheetDialog shareBottomSheetDialog;
    //拍照、相册选择种类 bottomSheetDialog
    @Bean
    CustomBottomSheetDialog cameraBottomSheetDialog;


    @StringRes
    String dialog_refunds_item, dialog_refunds_title, uploaded_and_uploading_count, category, density_type, change_thu, take_name;

    @RestService
    MyRestClient myRestClient;

    @Extra
    OrderModel orderModel;

    @SystemService
    LayoutInflater layoutInflater;
    @SystemService
    Vibrator vibrator;

    /**
     * Shared by the QQ and Qzone share calls and by onQQShareResult, so each share outcome ends in
     * one toast.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AndroidTool.showToast(OrderDetailActivity.this, R.string.share_cancel);
        }

        @Override
        public void onError(UiError arg0) {
            AndroidTool.showToast(OrderDetailActivity.this, R.string.share_error);
        }

        @Override
        public void onComplete(Object arg0) {
            AndroidTool.showToast(OrderDetailActivity.this, R.string.share_success);
        }
    };
    //所选择样片
    SampleFilm currentSampleFilm;
    /**
     * Item whose description is being edited, set just before addDescribe. position is used
     * afterwards to rebind that row when the dialog closes.
     */
    MaterialBean materialBean;
    int position;

    /**
     * The new intent replaces the current one, and setup runs again for it (which registers on
     * the bus again).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Unregistering first keeps the bus from holding two registrations, because
        // afterBaseRecyclerView registers again.
        super.onNewIntent(intent);
        setIntent(intent);
        ottoBus.unregister(this);
        afterBaseRecyclerView();
    }

    @Bean
    MyBackgroundTask myBackgroundTask;

    /**
     * Injected adapter stored in the base class field. Other methods cast it back to
     * MyMaterialCloudAdapter for the upload-count calls.
     */
    @Bean
    void setAdapter(MyMaterialCloudAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    public void afterBaseRecyclerView() {
        // The error handler must be set before getOrderNoInfo issues its first request.
        myRestClient.setRestErrorHandler(myErrorHandler);
        recyclerView.setHasFixedSize(false);
        myAdapter.setRecyclerView(recyclerView);
        setSupportActionBar(toolbar);
        // The load dialog stays up until afterGetOrderNoInfo dismisses it, whether or not the
        // fetch succeeds.
        AndroidTool.showLoadDialog(this);
        getOrderNoInfo();
        loadData(false);
        // Registered after the fetch is started. The fetch result comes back later on the UI
        // thread, so events are received from then on.
        ottoBus.register(this);
        setListener();
        // The upload controller is scoped to this order number and reports progress to
        // noticeProgressOfOrder through this listener.
        app.ossCenterController.setOrderNo(orderModel.getOrderNo());
        app.ossCenterController.addNoticeListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        initPic();
        txt_film_name.setText(orderModel.getFilmTitle());
        StatisticsTool.onEvent(this, "OrderDetailEnterCount");
    }

    /**
     * Attaches the list click and long-click handlers plus the scroll and app-bar listeners that
     * swap the header controls.
     */
    private void setListener() {

        myAdapter.setmOnItemClickListener((holder, materialBean, position) -> {
            //正在上传
            if (1 == materialBean.getUpdateState()) {
                // Tapping an item that is uploading pauses it and marks it 3. The "leo" payload
                // asks the adapter for a partial rebind of just that row.
                materialBean.setUpdateState(3);
                app.ossCenterController.pauseUploadingTask(true, materialBean);
                myAdapter.notifyItemChanged(holder.getAdapterPosition(), "leo");
                //暂停或失败或准备上传
            } else if (3 == materialBean.getUpdateState() || 4 == materialBean.getUpdateState() || materialBean.getUpdateState() == 0) {
                // States 3, 4 and 0 restart the upload and mark the item as 1. A later tap on the
                // same row then pauses it again.
                materialBean.setUpdateState(1);
                app.ossCenterController.startOneUploadTask(materialBean);
                myAdapter.notifyItemChanged(holder.getAdapterPosition(), "leo");
                //完成
            } else if (6 == materialBean.getUpdateState()) {
                // For state 6, the controller handles the finished material and no local state
                // changes here.
                app.ossCenterController.uploadOrderFinishMaterial(materialBean);
            } else {
                // Any other state opens the description editor for this item.
                this.materialBean = materialBean;
                this.position = position;
                addDescribe();
            }
        });

        myAdapter.setmOnItemLongClickListener((holder, bean, itemPosition) -> {
            // The delete flag is set as soon as the long-press happens, before the user confirms
            // the dialog.
            bean.setDelete(true);
            customDialog.setTitle(R.string.delete)
                    .setContent(R.string.delete_content)
                    .setRightText(R.string.confirm)
                    .setOnRightListener(view -> {
                        StatisticsTool.onEvent(this, "MMPDeleteCount");
                        customDialog.dismiss();
                        // Removal uses the holder's position at confirm time, not itemPosition, so
                        // earlier insertions or removals do not shift the target.
                        myAdapter.remove(holder.getAdapterPosition());
                        // The controller is handed the bean for deletion after it leaves the list.
                        // The count refresh on the next line then reflects the shorter list.
                        app.ossCenterController.addDeleteMaterial(bean);
                        ((MyMaterialCloudAdapter) myAdapter).setUploadedAndUploadingCount();
                    })
                    .setOnLeftListener(view -> customDialog.dismiss())
                    .createDialog();
            customDialog.show();
        });

        // Past the title row's height, the close icon loses its background and rotates once, and
        // the more button hides. Scrolling back up restores both.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY >= ll_ns_title.getHeight()) {
                img_close.setBackground(null);
                // The forwardRotation guard keeps each animation from restarting on every scroll
                // step within the same region.
                if (!forwardRotation) {
                    img_close.startAnimation(forward_rotation);
                    forwardRotation = true;
                }
                img_more.setVisibility(View.GONE);
            } else {
                // More is offered only for order process 2 or 3 with a positive pay price.
                // changeRefundIState applies the same rule.
                if ((orderModel.getOrderProcess() == 3 || orderModel.getOrderProcess() == 2) && orderModel.getPayPrice() > 0) {
                    img_more.setVisibility(View.VISIBLE);
                } else {
                    img_more.setVisibility(View.GONE);
                }
                img_close.setBackgroundResource(R.drawable.ic_back_bg);
                if (forwardRotation) {
                    img_close.startAnimation(inverse_rotation);
                    forwardRotation = false;
                }
            }
        });
        // Swaps the process title for the small cover card as the app bar collapses.
        app_bar.addOnOffsetChangedListener((layout, verticalOffset) -> {
            int height = layout.getHeight();
            // offSet is zero when the bar has moved up by exactly its height minus the toolbar's.
            // For example, height 600, toolbar 150 and verticalOffset -450 give 600 - 450 - 150 =
            // 0.
            int offSet = layout.getHeight() + verticalOffset - toolbar.getHeight();
            // At zero the cover card shows and the title hides. At any other offset the title
            // shows if the order has one, and the card becomes invisible but keeps its space.
            if (offSet == 0) {
                cv_img.setVisibility(View.VISIBLE);
                txt_sample.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmpty(orderModel.getOrderProcessTitle())) {
                    txt_sample.setVisibility(View.GONE);
                } else {
                    if (AndroidTool.checkTextViewIsEmpty(txt_sample))
                        txt_sample.setText(orderModel.getOrderProcessTitle());
                    txt_sample.setVisibility(View.VISIBLE);
                }
                cv_img.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Each share target gets the same page URL, built from the current sample's id and the order
     * number, plus the film title and the logged-in user's name.
     */
    private void setShare() {
        // currentSampleFilm is read when an item is tapped, not when this listener is set, so the
        // sample chosen later is the one shared.
        shareBottomSheetDialog.setOnItemClickListener((holder, data, i) -> {
            // The type parameter is fixed at "1" for every target.
            String url = String.format(Locale.getDefault(), "https://app.example/wxorder/wxsharedetails/?sampleId=%d&type=%s&orderNo=%s", currentSampleFilm.getSampleId(),
                    "1", orderModel.getOrderNo());
            String title = getString(R.string.share_finished_title, orderModel.getFilmTitle());
            String content = getString(R.string.share_sample_description, "@" + userInfoDao.getUser(pre.userId().get()).getUserName());
            String imgUrl = orderModel.getCoverUrl();
            boolean isShowShortUrl = false;
            switch (data.getDictId()) {
                case 1:
                    myBackgroundTask.createWxShare(10, url, title, "", imgUrl, isShowShortUrl, String.format("pages/shareOrder/shareOrder?orderNo=%s", orderModel.getOrderNo()));
                    break;
                case 2:
                    myBackgroundTask.createWxShare(3, url, title, content, imgUrl, isShowShortUrl, null);
                    break;
                case 3:
                    myBackgroundTask.shareToQQ(OrderDetailActivity.this, qZoneShareListener, url, title, content, imgUrl, isShowShortUrl);
                    break;
                case 4:
                    myBackgroundTask.shareToQzone(OrderDetailActivity.this, qZoneShareListener, url, title, content, imgUrl);
                    break;
                case 5:
                    myBackgroundTask.createSinaShare(this, title, content, url, imgUrl);
                    break;
            }
            shareBottomSheetDialog.dismiss();
        });
        // Passes a comma list of target ids to the sheet. Id 4 is absent from it, though the
        // switch above handles 4.
        shareBottomSheetDialog.setData(null, 0, "1,2,3,5");
    }

    /**
     * true rebinds the adapter from data it already holds, while false asks it to load the
     * materials for this order number.
     */
    private void loadData(boolean loadedData) {
        if (loadedData) {
            myAdapter.setRecycler();
        } else
            myAdapter.loadData(orderModel.getOrderNo());
    }


    @Click
    void img_camera() {
        cameraBottomSheetDialog.show();
    }


    @Click
    void img_more() {
        refundBottomSheetDialog.show();
    }

    /**
     * Built once per successful initData. The refund sheet has one item, and the camera sheet
     * offers album (id 1) or camera (id 2).
     */
    private void setCustomBottomSheetDialog() {
        List<MasterData> masterDatas = new ArrayList<>();
        MasterData masterData = new MasterData();
        masterData.setDictName(dialog_refunds_item);
        masterData.setDictId(1);
        masterDatas.add(masterData);
        refundBottomSheetDialog.setData(masterDatas, dialog_refunds_title);
        // Item 1 opens the refund request. Its result comes back through onActivityResultChange
        // with request code 1000.
        refundBottomSheetDialog.setOnItemClickListener((holder, item, i) -> {
            if (item.getDictId() == 1) {
                ApplyRefundActivity_.intent(this).orderModel(orderModel).startForResult(1000);
            }
            refundBottomSheetDialog.dismiss();
        });
        List<MasterData> bottomSheet = new ArrayList<>();
        MasterData masterData1 = new MasterData();
        masterData1.setDictName("从相册选择");
        masterData1.setDictId(1);
        MasterData masterData2 = new MasterData();
        masterData2.setDictName("拍照");
        masterData2.setDictId(2);
        bottomSheet.add(masterData1);
        bottomSheet.add(masterData2);
        cameraBottomSheetDialog.setData(bottomSheet, change_thu);
        // Album picks go straight to the single-photo picker. Camera picks go through
        // checkPermissions, which stores the output path first.
        cameraBottomSheetDialog.setOnItemClickListener((holder, item, i) -> {

            if (item.getDictId() == 1) {
                PhotoPickerSingleActivity_.intent(OrderDetailActivity.this).orderNo(orderModel.getOrderNo()).startForResult(1000);
            } else if (item.getDictId() == 2) {
                checkPermissions();
            }
            cameraBottomSheetDialog.dismiss();
        });
    }

    /**
     * Builds a unique .jpg path under the app's image folder and keeps it in path, so the
     * RESULT_OK branch can find the photo later.
     */
    @NeedsPermission("android.permission.CAMERA")
    void checkPermissions() {
        path = PathUtil.getInstance().getImagePath() + "/" + AndroidTool.getGuidRandom() + ".jpg";
        PhotoUtils.takePicture(this, path, 1000);
    }

    /**
     * When the icon is rotated, the page is scrolled down, so this returns to the top instead of
     * leaving the screen.
     */
    @Click
    void img_close() {
        if (forwardRotation) {
            app_bar.setExpanded(true, true);
            scrollView.scrollTo(0, 0);

        } else {
            onBackPressed();
        }
    }

    @Click
    void cv_img() {
        app_bar.setExpanded(true, true);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Clears the unread dot before anything else, so it stays hidden even when no producer is
     * known and no chat opens.
     */
    @Click
    void ll_chat() {
        showDot = false;
        view_dot.setVisibility(View.GONE);
        UserInfo userInfo = userInfoDao.getUser(pre.userId().get());
        StatisticsTool.onEvent(this, "ODCustomerServiceClickCount");
        // The chat opens only when the stored user exists and has a producer, and it uses that
        // producer's group id.
        if (userInfo != null && userInfo.getProducer() != null) {
            MyChatActivity_.start(this, userInfo.getProducer().getGroupId(), true, null, null, MyChatActivity_.class);
        }
    }

    /**
     * Created on first use and kept for later items. It is shown with the current materialBean
     * each time.
     */
    AddDescribeDialogFragment addDescribeDialogFragment;

    private void addDescribe() {
        if (addDescribeDialogFragment == null) {
            addDescribeDialogFragment = AddDescribeDialogFragment_.builder().build();
            // On dismiss, the field position is read, which holds the last item set by the click
            // listener.
            addDescribeDialogFragment.setOnDismissListener(di -> myAdapter.notifyItemChanged(position, "leo"));
        }
        // The isAdded check keeps a fast double tap from adding the fragment twice.
        if (!addDescribeDialogFragment.isAdded())
            addDescribeDialogFragment.show(getSupportFragmentManager(), "2", materialBean);
    }


    /**
     * Under AndroidAnnotations the int parameter carries the result code, which is why it is
     * matched against the constants. The extras come from the returned intent.
     */
    @OnActivityResult(1000)
    public void onActivityResultChange(int requestCode, @OnActivityResult.Extra SampleFilm sampleFilm, @OnActivityResult.Extra OrderModel orderModel, @OnActivityResult.Extra String coverUrl) {
        // A returned refund only rebinds the list from the adapter's held data, while finished
        // orders and accepted samples fetch the order again.
        if (requestCode == REFUND) {
            loadData(true);
        } else if (requestCode == ORDER_FINISH) {
            getOrderNoInfo();
        } else if (SAMPLE_REJECT == requestCode) {
            setCurrentSampleFilm(sampleFilm);
            initPic();
        } else if (SAMPLE_ACCEPT == requestCode) {
            getOrderNoInfo();
        } else if (EDIT_FILM == requestCode) {
            // This orderModel is the returned extra and shadows the field. When the extra is
            // missing, the whole order is fetched again.
            if (orderModel == null)
                getOrderNoInfo();
            else {
                this.orderModel.setFilmTitle(orderModel.getFilmTitle());
                txt_film_name.setText(orderModel.getFilmTitle());
            }
        } else if (CHANGE_COVER == requestCode) {//更改封面成功
            // Other screens listening on the bus reload on "refresh_data". The new cover is
            // applied locally without a fetch.
            ottoBus.post("refresh_data");//刷新列表
            this.orderModel.setCoverUrl(coverUrl);
            initPic();
        } else if (RESULT_OK == requestCode) {
            MaterialBean materialBean = new MaterialBean();
            materialBean.setPath(path);
            CropPhotoActivity_.intent(OrderDetailActivity.this).isAvatar(false).flags(Intent.FLAG_GRANT_READ_URI_PERMISSION).orderNo(this.orderModel.getOrderNo()).materialBean(materialBean).startForResult(1000);
        }
    }

    @Click
    void txt_film_name() {
        StatisticsTool.onEvent(this, "ODModifyNameCount");
        // The screen that takes the orderModel, saves the new title and returns it with EDIT_FILM.
        ChangeRequirementActivity_.intent(this).orderModel(orderModel).startForResult(1000);
    }

    @Click(R.id.txt_share)
    void txt_share() {
        VelmelioStatistics.Companion.getInstance().velmelioEvent(OrderDetailActivity.this, new RequestWrapper<BaseDataBo>("10026", pre.userId().getOr(-1)));
        shareBottomSheetDialog.show();
    }

    /**
     * Runs the request off the main thread and passes the result to the UI-thread callback. A null
     * response counts as no network.
     */
    @Background
    void getOrderNoInfo() {
        afterGetOrderNoInfo(myRestClient.getOrderModelByOrderNo(orderModel.getOrderNo()));
    }

    /**
     * Dismisses the load dialog shown by afterBaseRecyclerView or left by startMake, on every
     * outcome.
     */
    @UiThread
    void afterGetOrderNoInfo(BaseModelJson<OrderModel> orderModels) {
        AndroidTool.dismissLoadDialog();
        if (orderModels == null) {
            AndroidTool.showToast(this, R.string.no_net);
            return;
        } else if (orderModels.getStatus() != 1) {
            AndroidTool.showToast(OrderDetailActivity.this, orderModels.getErrMsg());
        } else {
            // The fetched model replaces the intent's copy, so every later tap sees server state.
            orderModel = orderModels.getData();
            initData();
        }
    }

    @Click
    void rl_anchor() {
        StatisticsTool.onEvent(this, "MMPAddMoreCount");
        NewPhotoPickerActivity_.intent(this).orderNo(orderModel.getOrderNo()).startForResult(1000);
    }

    /**
     * Both images load the same cover URL, showing the dashed placeholder until it arrives or when
     * it is missing.
     */
    private void initPic() {
        MyGlide.create(img_picture).load(orderModel.getCoverUrl(), GlideOptions.centerCropTransform().placeholder(R.drawable.ic_dashed));
        MyGlide.create(img_img).load(orderModel.getCoverUrl(), GlideOptions.centerCropTransform().placeholder(R.drawable.ic_dashed));
    }

    /**
     * Fills the header, action buttons and sheets from orderModel. It reruns after every
     * successful fetch and after accepting a sample.
     */
    private void initData() {
        // Only the order's owner sees details, and only once the process is past 1. Anyone else
        // gets a non-cancelable notice whose dismissal finishes the screen.
        if (orderModel.getOrderProcess() != 1 && pre.userId().get() == orderModel.getUserId()) {
            txt_category.setText(getString(R.string.finished_day_time, AndroidTool.getFilmCategory(orderModel), orderModel.getExpectDateTitle()));
            txt_pay.setText(Html.fromHtml(getString(R.string.paid, orderModel.getPayPrice())));
            // && binds tighter than ||. Inside this branch the process is never 1, so the unpaid
            // texts apply only when the test flag is 1 and the order is unpaid.
            if (orderModel.getIsWechatTest() == 1 && orderModel.getIsPay() != 1 || orderModel.getOrderProcess() == 1) {
                txt_pay.setText(Html.fromHtml(getString(R.string.un_pay)));
                txt_category.setText(getString(R.string.finished_day, AndroidTool.getFilmCategory(orderModel), orderModel.getMakePeriod()));
            }
            txt_describe.setText(StringUtils.isEmpty(orderModel.getOrderWantToSay()) ? getString(R.string.no_desc) : orderModel.getOrderWantToSay());
            txt_film_name.setText(orderModel.getFilmTitle());
            // The first sample in the list becomes the current one. With no samples, play and the
            // function row hide, and currentSampleFilm keeps whatever it held before.
            if (orderModel.getOrderSampleListDTOList() != null && orderModel.getOrderSampleListDTOList().size() > 0) {
                ll_function.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.VISIBLE);
                setCurrentSampleFilm(orderModel.getOrderSampleListDTOList().get(0));
            } else {
                ll_function.setVisibility(View.GONE);
                img_play.setVisibility(View.GONE);
            }
            // Only one of accept, download or pay shows. Accepted shows download, paid but not
            // accepted shows accept, and otherwise pay.
            if (orderModel.getIsAccept() == 1) {
                txt_accept.setVisibility(View.GONE);
                txt_download.setVisibility(View.VISIBLE);
                txt_to_pay.setVisibility(View.GONE);
            } else {
                if (orderModel.getIsPay() == 1) {
                    txt_accept.setVisibility(View.VISIBLE);
                    txt_download.setVisibility(View.GONE);
                    txt_to_pay.setVisibility(View.GONE);
                } else {
                    txt_accept.setVisibility(View.GONE);
                    txt_download.setVisibility(View.GONE);
                    txt_to_pay.setVisibility(View.VISIBLE);
                }
            }
            if (orderModel.getIsEvaluate() == 1) {
                txt_comment.setVisibility(View.VISIBLE);
                txt_comment.setText(R.string.to_comment);
                // The download sheet's density list comes from the current sample at this moment.
                setDownloadBottomSheetDialog();
            } else if (orderModel.getIsAccept() == 1) {
                txt_comment.setVisibility(View.VISIBLE);
                txt_comment.setText(R.string.comment);
                // An accepted order shows download before it is rated, so its sheet is built too.
                setDownloadBottomSheetDialog();
            } else {
                txt_comment.setVisibility(View.GONE);
            }
            changeRefundIState(orderModel.getOrderProcess());
            txt_sample.setText(orderModel.getOrderProcessTitle());
            if (StringUtils.isEmpty(orderModel.getOrderProcessTitle())) {
                txt_sample.setVisibility(View.GONE);
            } else {
                txt_sample.setVisibility(View.VISIBLE);
            }
            // The make button appears only in process 2.
            if (orderModel.getOrderProcess() == 2) {
                btn_make.setVisibility(View.VISIBLE);
            } else {
                btn_make.setVisibility(View.GONE);
            }
            // The sheets are rebuilt on every pass, so their listeners read the latest orderModel.
            setCustomBottomSheetDialog();
            setShare();
        } else {
            customDialog.setTitle(R.string.sweet_tip)
                    .setContent(R.string.order_error)
                    .setCancel(false)
                    .setRightText(R.string.confirm)
                    .setOnRightListener(view -> customDialog.dismiss())
                    .setOnDismissListener(di -> finish())
                    .show();
        }

        // Vibrates for 1000 milliseconds when the dot is shown.
        if (showDot) {
            view_dot.setVisibility(View.VISIBLE);
            vibrator.vibrate(1000);
        } else {
            view_dot.setVisibility(View.GONE);
        }
        initPic();
    }

    /**
     * Process 4, 5 and 6 show the refund row and hide the add button. Process 5 also swaps the
     * manager row for a delete button with blank refund text.
     */
    private void changeRefundIState(int orderState) {
        if (orderState == 4) {
            ll_to_refund.setVisibility(View.VISIBLE);
            txt_refund_state.setText(R.string.refunding);
            rl_anchor.setVisibility(View.GONE);
        } else if (orderState == 6) {
            ll_to_refund.setVisibility(View.VISIBLE);
            txt_refund_state.setText(R.string.order_refuse);
            rl_anchor.setVisibility(View.GONE);
        } else if (orderState == 5) {
            ll_to_refund.setVisibility(View.VISIBLE);
            ll_manager.setVisibility(View.GONE);
            txt_delete.setVisibility(View.VISIBLE);
            txt_refund_state.setText("");
            rl_anchor.setVisibility(View.GONE);
        } else {
            ll_to_refund.setVisibility(View.GONE);
            rl_anchor.setVisibility(View.VISIBLE);
        }
        // This reads orderModel directly rather than the orderState argument. It matches the
        // scroll listener's rule for the more button.
        if ((orderModel.getOrderProcess() == 3 || orderModel.getOrderProcess() == 2) && orderModel.getPayPrice() > 0) {
            img_more.setVisibility(View.VISIBLE);
        } else {
            img_more.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the shared customDialog builder, so any fields this chain does not set keep their
     * values from the last dialog built.
     */
    @Click
    void txt_delete() {
        customDialog.setTitle(R.string.delete)
                .setContent(R.string.delete_content_order)
                .setOnRightListener(view -> {
                    customDialog.dismiss();
                    deleteOrder();
                })
                .createDialog();
        customDialog.show();

    }

    /**
     * Sends the delete request off the main thread. The UI-thread callback handles every result.
     */
    @Background
    void deleteOrder() {
        afterDeleteOrder(myRestClient.deleteOrder(orderModel.getOrderNo()));
    }

    @UiThread
    void afterDeleteOrder(BaseModel baseModel) {
        AndroidTool.dismissLoadDialog();
        if (baseModel == null) {
            AndroidTool.showToast(this, R.string.net_error);
        } else if (baseModel.getStatus() != 1) {
            AndroidTool.showToast(this, baseModel.getErrMsg());
        } else {
            AndroidTool.showToast(this, R.string.delete_success);
            // On success, the controller is also told to drop this order's uploads, keyed as
            // userId_orderNo. For example, user 42 and order A1 give "42_A1".
            app.ossCenterController.deleteOrder(orderModel.getOrderNo(), pre.userId().get() + "_" + orderModel.getOrderNo());
            ottoBus.post("refresh_data");
            this.finish();
        }

    }

    @Click
    void ll_to_refund() {
        RefundDetailActivity_.intent(OrderDetailActivity.this).orderModel(orderModel).startForResult(1000);
    }


    /**
     * Warns with the current item count below 20. For example, 12 items show less_20 filled with
     * 12, and 20 or more show greater_than.
     */
    @Click
    void btn_make() {
        customDialog.setTitle(R.string.notice)
                .setContent(myAdapter.getItemCount() < 20 ? getString(R.string.less_20, myAdapter.getItemCount()) : getString(R.string.greater_than))
                .setOnRightListener(view -> {
                    customDialog.dismiss();
                    startMake();
                })
                .setOnLeftListener(view -> customDialog.dismiss())
                .createDialog();
        customDialog.show();
    }

    /**
     * The server receives only the order number, in a map body.
     */
    @Background
    void startMake() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderModel.getOrderNo());
        afterStartMake(myRestClient.startMake(map));
    }

    @UiThread
    void afterStartMake(BaseModel baseModel) {
        if (baseModel == null) {
            AndroidTool.dismissLoadDialog();
            AndroidTool.showToast(this, R.string.net_error);
        } else if (baseModel.getStatus() != 1) {
            AndroidTool.dismissLoadDialog();
            AndroidTool.showToast(this, baseModel.getErrMsg());
        } else {
            // On success the loading dialog stays up until the fetch below completes. showDot
            // makes that fetch's initData flag the change.
            ottoBus.post("refresh_data");
            showDot = true;
            getOrderNoInfo();
        }
    }


    /**
     * Accepts the current sample, sending order number, sample id and user id. It assumes initData
     * has set currentSampleFilm.
     */
    @Background
    void handleOrderSample() {
        // The UI-thread overload below takes a BaseModel, which keeps the two same-named methods
        // apart.
        Map map = new HashMap();
        map.put("orderNo", orderModel.getOrderNo());
        map.put("sampleId", currentSampleFilm.getSampleId());
        map.put("userId", pre.userId().get());
        handleOrderSample(myRestClient.handleOrderSample(map));
    }

    @UiThread
    void handleOrderSample(BaseModel baseModel) {
        AndroidTool.dismissLoadDialog();
        if (baseModel == null) {
            AndroidTool.showToast(this, R.string.net_error);
        } else if (baseModel.getStatus() != 1) {
            AndroidTool.showToast(this, baseModel.getErrMsg());
        } else {
            // Marks the order accepted and at process 7 locally rather than fetching it. initData
            // then shows download and the comment label.
            orderModel.setIsAccept(1);
            orderModel.setOrderProcess(7);
            txt_comment.setText(R.string.comment);
            ottoBus.post("refresh_data");
            ottoBus.post("order_finished");
            initData();
            // Opens the comment screen straight after acceptance.
            txt_comment();
        }
    }

    /**
     * Does nothing until a sample is current. isEvaluate tells the comment screen whether this is
     * a first rating.
     */
    @Click
    void txt_comment() {
        StatisticsTool.onEvent(this, "ODCommentClickCount");
        // The check guards the sample id read by the comment screen below.
        if (currentSampleFilm != null)
            CommentActivity_.intent(OrderDetailActivity.this).isEvaluate(orderModel.getIsEvaluate()).orderNo(orderModel.getOrderNo()).sampleId(currentSampleFilm.getSampleId()).startForResult(1000);
    }

    /**
     * Not accepted, it opens the opinion list. Accepted, it plays the sample with a shared-element
     * transition from img_picture under the name "img_picture".
     */
    @Click
    void img_play() {
        if (currentSampleFilm != null) {
            StatisticsTool.onEvent(this, "ODFilmPlayClickCount");
            if (orderModel.getIsAccept() == 0) {
                StatisticsTool.onEvent(this, "ODOpinionClickCount");
                FilmOpinionListActivity_.intent(OrderDetailActivity.this).orderModel(orderModel).start();
            } else {
                VelmelioStatistics.Companion.getInstance().velmelioEvent(OrderDetailActivity.this, new RequestWrapper<BaseDataBo>("10022", pre.userId().getOr(-1)));
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create(img_picture, "img_picture"));
                PlayActivity_.intent(OrderDetailActivity.this).coverUrl(currentSampleFilm.getCoverPageUrl()).videoUrl(currentSampleFilm.getSampleUrl()).withOptions(options.toBundle()).start();
            }

            // The read mark is sent only when the order has an unread sample and the current one
            // is the first in the list.
            if (orderModel.getHasUnReadSample() == 1 && orderModel.getOrderSampleListDTOList().get(0).getSampleId() == currentSampleFilm.getSampleId()) {
                setRead(currentSampleFilm.getSampleId());
                ottoBus.post("refresh_data");
            }


        }
    }

    /**
     * Sends the read mark without waiting for or checking the response.
     */
    @Background
    void setRead(int sampleId) {
        myRestClient.setRead(sampleId);
    }


    /**
     * Acts only when the order is both paid and accepted, and does nothing otherwise.
     */
    @Click(R.id.txt_download)
    void txt_download() {
        if (orderModel.getIsPay() == 1) {
            StatisticsTool.onEvent(this, "ODFilmDownloadClickCount");
            if (orderModel.getIsAccept() == 1) {
                // The sheet and its three handlers are built once. The handlers read the
                // bottomSheetDialog field, which is assigned before any tap can happen.
                if (bottomSheetDialog == null) {
                    View view = layoutInflater.inflate(R.layout.select_download_type, null);
                    (view.findViewById(R.id.txt_cancel)).setOnClickListener(view1 -> bottomSheetDialog.cancel());
                    (view.findViewById(R.id.txt_computer)).setOnClickListener(view1 -> {
                        bottomSheetDialog.dismiss();
                        VelmelioStatistics.Companion.getInstance().velmelioEvent(OrderDetailActivity.this, new RequestWrapper<BaseDataBo>("10023", pre.userId().getOr(-1)));
                        StatisticsTool.onEvent(OrderDetailActivity.this, "ODFilmDownloadPCClickCount");
                        ComputerDownloadActivity_.intent(OrderDetailActivity.this).sampleUrl(currentSampleFilm.getSampleUrl()).start();
                    });
                    (view.findViewById(R.id.txt_phone)).setOnClickListener(view12 -> {
                        VelmelioStatistics.Companion.getInstance().velmelioEvent(OrderDetailActivity.this, new RequestWrapper<BaseDataBo>("10023", pre.userId().getOr(-1)));
                        StatisticsTool.onEvent(OrderDetailActivity.this, "ODFilmDownloadPhoneClickCount");
                        downloadBottomSheetDialog.show();
                        bottomSheetDialog.dismiss();
                    });
                    // The computer option passes the sample URL to the computer download page. The
                    // phone option opens the density sheet built by setDownloadBottomSheetDialog.
                    bottomSheetDialog = new BottomSheetDialog(OrderDetailActivity.this);
                    bottomSheetDialog.setContentView(view);
                }
                bottomSheetDialog.show();
            }
        }
    }


    /**
     * Opens the payment page in a web view with the order number and user id. The page's result
     * returns through request code 1000.
     */
    @Click(R.id.txt_to_pay)
    void txt_to_pay() {
        VelmelioStatistics.Companion.getInstance().velmelioEvent(OrderDetailActivity.this, new RequestWrapper<BaseDataBo>("10041", pre.userId().getOr(-1)));
        CommonWebViewActivity_.intent(this).title(getString(R.string.app_name)).method(String.format(Locale.getDefault(), "https://app.example/wxorder/orderbuy/?orderNo=%s&userId=%d", orderModel.getOrderNo(), pre.userId().get())).startForResult(1000);
    }

    /**
     * The confirmation is offered only for paid orders. Confirming calls handleOrderSample.
     */
    @Click(R.id.txt_accept)
    void txt_accept() {
        if (orderModel.getIsPay() == 1) {
            customDialog.setTitle(R.string.order_finished_title)
                    .setContent(R.string.order_finished_tip)
                    .setRightText(R.string.confirm_finished)
                    .setOnRightListener(view -> {
                        customDialog.dismiss();
                        handleOrderSample();
                    })
                    .setOnLeftListener(view -> customDialog.dismiss())
                    .createDialog();
            customDialog.show();
        }
    }


    /**
     * Changes the passed object in place: its duration is multiplied by 1000, and it takes the
     * film and theme titles from orderModel.
     */
    private void setCurrentSampleFilm(SampleFilm currentSampleFilm) {
        this.currentSampleFilm = currentSampleFilm;
        this.currentSampleFilm.setSmapleDuration(this.currentSampleFilm.getSmapleDuration() * 1000);
        this.currentSampleFilm.setFilmTitle(orderModel.getFilmTitle());
        this.currentSampleFilm.setFilmThemeTitle(orderModel.getFilmThemeTitle());
    }

    /**
     * Lists one entry per size of the current sample, with the size title as its name and the file
     * URL as its value.
     */
    private void setDownloadBottomSheetDialog() {
        List<MasterData> masterDatas = new ArrayList<>();
        // With no current sample, the sheet is given an empty list.
        if (currentSampleFilm != null)
            for (FilmDensity data : currentSampleFilm.getOrderSampleSizeList()) {
                MasterData masterData = new MasterData();
                masterData.setDictName(data.getSizeTypeTitle());
                masterData.setDictValue(data.getUrl());
                masterDatas.add(masterData);
            }
        downloadBottomSheetDialog.setData(masterDatas, density_type);
        // Picking a size starts the download service with that size's URL and shows a toast. There
        // is no result to wait for.
        downloadBottomSheetDialog.setOnItemClickListener((holder, item, i) -> {
            downloadBottomSheetDialog.dismiss();
            StatisticsTool.onEvent(OrderDetailActivity.this, "ODFilmDownloadCount");
            VelmelioStatistics.Companion.getInstance().velmelioEvent(OrderDetailActivity.this, new RequestWrapper<BaseDataBo>("10025", pre.userId().getOr(-1)));
            AndroidTool.showToast(OrderDetailActivity.this, R.string.order_download_ing);
            DownloadService_.intent(OrderDetailActivity.this).downloadMovie(item.getDictValue()).start();
        });
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Left empty. This class registers on the bus in afterBaseRecyclerView and unregisters in
     * finish and onDestroy.
     */
    @Override
    protected void register() {
    }

    @Override
    protected void unregister() {
    }

    /**
     * Splits the list count into uploaded and still uploading. For example, 10 items with 3
     * unfinished give 7 and 3, and a null progress reports all 10 as uploaded.
     */
    @Override
    public void noticeProgressOfOrder(TotalProgress totalProgress) {
        if (totalProgress != null) {
            ((MyMaterialCloudAdapter) myAdapter).setUploadedAndUploadingCount(myAdapter.getItemCount() - totalProgress.getUnfinishedNum(), totalProgress.getUnfinishedNum());
        } else {
            ((MyMaterialCloudAdapter) myAdapter).setUploadedAndUploadingCount(myAdapter.getItemCount(), 0);
        }
    }

    /**
     * Left empty. Only per-order progress updates this screen.
     */
    @Override
    public void noticeTotalProgress(TotalProgress totalProgress) {

    }

    /**
     * The bus and upload listener are removed in finish, so every closing path drops them;
     * onDestroy drops them when the screen is destroyed without finish.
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


    /**
     * "finish_activity" closes the screen, and a string equal to this order's number fetches the
     * order again. Other strings, including the "refresh_data" this class posts, are ignored.
     */
    @Subscribe
    public void subscribeEvent(String event) {
        if ("finish_activity".equals(event)) {
            finish();
        } else if (orderModel.getOrderNo().equals(event)) {
            getOrderNoInfo();
        }
    }

    /**
     * Hands the share SDK's result, under its request code 10103, back to the SDK with
     * qZoneShareListener, so the matching toast appears.
     */
    @OnActivityResult(10103)
    void onQQShareResult(int resultCode, Intent data) {
        Tencent.onActivityResultData(10103, resultCode, data, qZoneShareListener);
    }

    /**
     * Resume and pause are reported to StatisticsTool in pairs.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticsTool.onResume(this);
    }

    @Override
    protected void onPause() {
        // Reported before super.onPause, mirroring onResume, which reports after super.
        StatisticsTool.onPause(this);
        super.onPause();
    }
}
