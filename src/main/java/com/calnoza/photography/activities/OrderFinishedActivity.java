/*
 * Shows a finished order: its title, cover, category line and comment prompt, plus a list of the
 * user's stored materials, and lets the user play, download, share, comment on or clear them.
 * afterBaseRecyclerView sets up the toolbar and share sheet, shows a loading dialog and starts two
 * background REST calls. getOrderNoInfo swaps orderItem for the server copy and, through initData,
 * enables download and the tooltip only for the owner of an order whose process is 3.
 * loadOldMaterial turns the stored materials into MaterialBean rows for the adapter. Each
 * @Background method hands its result to a @UiThread method, which treats null as a network
 * failure and status 1 as success; every click handler reads whichever orderItem the last response
 * left.
 */
package com.calnoza.photography.activities;

import android.app.ActivityOptions;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.MyMaterialCloudAdapter;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.dao.OrderItemDao;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.items.MaterialManagerItemView;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmDensity;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.SampleFilm;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.tools.TimeUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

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
import org.androidannotations.annotations.FromHtml;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_order_finished)
public class OrderFinishedActivity extends BaseRecyclerViewActivity<MaterialBean, MaterialManagerItemView> {

    /**
     * The adapter arrives through an injected setter so it can be stored in the inherited
     * myAdapter field that the recycler base class works with.
     */
    @Bean
    void setAdapter(MyMaterialCloudAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @ViewById
    Button btn_download;

    @RestService
    MyRestClient myRestClient;

    @Bean
    MyErrorHandler myErrorHandler;

    @Bean
    MyBackgroundTask myBackgroundTask;

    @ViewById
    Toolbar toolbar;

    @StringRes
    String category;
    @StringRes
    String density_type;
    @StringRes
    String no_select_type;
    @SystemService
    LayoutInflater layoutInflater;
    @SystemService
    ClipboardManager clipboardManager;
    @ViewById
    CollapsingToolbarLayout collapsing_toolbar;

    @ViewById
    TextView txt_film_name;

    @ViewById
    TextView txt_category;
    @ViewById
    TextView txt_comment;

    @Extra
    OrderItem orderItem;
    @Extra
    String orderNo;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before the setup is repeated, so anything reading getIntent during the
        // rerun sees the new intent rather than the old one.
        setIntent(intent);
        afterBaseRecyclerView();
    }

    @FromHtml
    @ViewById
    TextView clean_material;

    @Override
    public void afterBaseRecyclerView() {
        // The error handler must be set here, before getOrderNoInfo and loadOldMaterial issue
        // their requests a few lines below.
        myRestClient.setRestErrorHandler(myErrorHandler);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Filled from the extra for an immediate display; initData sets the same views again from
        // the server copy once it arrives.
        txt_film_name.setText(orderItem.getFilmTitle());
        collapsing_toolbar.setTitle(orderItem.getFilmTitle());
        setShare();
        // This dialog is closed by afterGetOrderNoInfo whatever its outcome; the material callback
        // never touches it.
        AndroidTool.showLoadDialog(this);
        getOrderNoInfo();

        // Runs alongside getOrderNoInfo with the extra's order number; nothing orders the two
        // responses, and each updates different views.
        loadOldMaterial();
        // The query suffix asks the image service for a copy resized to height 200, and the dashed
        // drawable shows until it loads.
        MyGlide.create(img_picture)
                .load(orderItem.getCoverUrl(),
                        "?x-oss-process=image/resize,h_200", GlideOptions.centerCropTransform().sizeMultiplier(0.8f)
                                .placeholder(R.drawable.ic_dashed));

    }

    /**
     * Kept so onCommentResult can hide the tip once a comment is saved; it stays null when the
     * order was already evaluated.
     */
    Tooltip.TooltipView tooltipView;

    private void showTip() {

        // The tip only appears while isEvaluate is not 1, and only after initData has confirmed
        // the order, one second after activation.
        if (orderItem.getIsEvaluate() != 1) {
            tooltipView =
                    Tooltip.make(this, new Tooltip.Builder(113)
                            .anchor(txt_comment, Tooltip.Gravity.BOTTOM)
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_NONE, 100000)
                            .activateDelay(1000)
                            .text(getString(R.string.text_tip))
                            .maxWidth(1500)
                            .withArrow(true)
                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                            .withOverlay(false)
                            .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT).build());
            tooltipView.show();
        }

    }

    @Click
    void img_picture() {
        // Without an accepted sample the click does nothing; otherwise the title and theme are
        // copied onto the sample before the player opens with a shared-element transition named
        // "img_picture".
        if (orderItem.getAcceptOrderSampleListDTO() != null) {

            StatisticsTool.onEvent(this, "OFPFilmPlayClickCount");
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create(
                    img_picture, "img_picture"));
            orderItem.getAcceptOrderSampleListDTO().setSmapleDuration(orderItem.getAcceptOrderSampleListDTO().getSmapleDuration() * 1000);
            orderItem.getAcceptOrderSampleListDTO().setFilmTitle(orderItem.getFilmTitle());
            orderItem.getAcceptOrderSampleListDTO().setFilmThemeTitle(orderItem.getFilmThemeTitle());
            PlayActivity_.intent(this).coverUrl(orderItem.getAcceptOrderSampleListDTO().getCoverPageUrl())
                    .videoUrl(orderItem.getAcceptOrderSampleListDTO().getSampleUrl()).withOptions(options.toBundle()).start();
        }
    }

    @Bean
    CustomDialog customDialog;
    @ViewById
    ImageView img_picture;


    @Click
    void btn_download() {
        StatisticsTool.onEvent(this, "OFPFilmDownloadClickCount");

        // The type sheet is inflated and wired once, then reused on later clicks; the listeners
        // reach it through the field, which is set before any of them can fire.
        if (bottomSheetDialog == null) {
            View view = layoutInflater.inflate(R.layout.select_download_type, null);
            view.findViewById(R.id.txt_cancel).setOnClickListener(v -> bottomSheetDialog.cancel());
            // The computer option passes the accepted sample's URL on to ComputerDownloadActivity.
            view.findViewById(R.id.txt_computer).setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                ComputerDownloadActivity_.intent(this)
                        .sampleUrl(orderItem.getAcceptOrderSampleListDTO().getSampleUrl()).start();
            });
            // The phone option shows the quality sheet whose rows setDownloadBottomSheetDialog
            // filled in initData; before that it has no data set.
            view.findViewById(R.id.txt_phone).setOnClickListener(v -> {
                downloadBottomSheetDialog.show();
                bottomSheetDialog.dismiss();
            });
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(view);
        }

        bottomSheetDialog.show();

    }


    /**
     * Each FilmDensity becomes one row named by its size title with its URL as value; a missing
     * sample or size list leaves the list empty.
     */
    private void setDownloadBottomSheetDialog() {
        List<MasterData> list = new ArrayList<>();
        if (orderItem.getAcceptOrderSampleListDTO() != null && orderItem.getAcceptOrderSampleListDTO().getOrderSampleSizeList() != null) {
            for (FilmDensity filmDensity : orderItem.getAcceptOrderSampleListDTO().getOrderSampleSizeList()) {
                MasterData masterData = new MasterData();
                masterData.setDictName(filmDensity.getSizeTypeTitle());
                masterData.setDictValue(filmDensity.getUrl());
                list.add(masterData);
            }
        }

        downloadBottomSheetDialog.setData(list, density_type);
        // Picking a row starts DownloadService with that row's URL and closes the sheet first.
        downloadBottomSheetDialog.setOnItemClickListener((viewHolder, obj, position) -> {
            downloadBottomSheetDialog.dismiss();
            AndroidTool.showToast(this, R.string.order_download_ing);
            DownloadService_.intent(this).downloadMovie(obj.getDictValue()).start();

        });
    }


    BottomSheetDialog bottomSheetDialog;

    @Bean
    CustomBottomSheetDialog downloadBottomSheetDialog;

    @Click
    void clean_material() {

        // Only the right button deletes; it closes the dialog before the background request
        // starts, and the left button just closes it.
        customDialog.setTitle(R.string.delete)
                .setContent(R.string.delete_content)
                .setOnRightListener(v1 -> {
                    StatisticsTool.onEvent(OrderFinishedActivity.this, "OFPDeleteAllMaterialClickCount");
                    customDialog.dismiss();
                    cleanMaterial();
                }).setOnLeftListener(v2 -> customDialog.dismiss()).createDialog();
        customDialog.show();
    }


    @Background
    void cleanMaterial() {
        // The request names the order and the user id kept in the inherited preferences.
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderItem.getOrderNo());
        map.put("userId", pre.userId().get());
        afterCleanMaterial(myRestClient.deleteMaterials(map));
    }


    @UiThread
    void afterCleanMaterial(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        // Null means the request produced no response; status 1 means the server deleted the
        // materials, and only then is the list emptied locally, with any other status showing the
        // server's message.
        if (result == null) {
            AndroidTool.showToast(this, R.string.net_fail);
        } else if (result.getStatus() == 1) {
            myAdapter.setNewData(null);
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Click
    void txt_film_name() {
        StatisticsTool.onEvent(this, "OFPFilmShareClickCount");
        shareBottomSheetDialog.show();
    }

    @Bean
    CustomBottomSheetDialog shareBottomSheetDialog;
    /**
     * Shared by both share helpers and by onQQShareResult, which forwards the result for request
     * code 10103 so these callbacks fire.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AndroidTool.showToast(OrderFinishedActivity.this, R.string.share_cancel);
        }

        @Override
        public void onError(UiError e) {
            AndroidTool.showToast(OrderFinishedActivity.this, R.string.share_error);
        }

        @Override
        public void onComplete(Object response) {
            AndroidTool.showToast(OrderFinishedActivity.this, R.string.share_success);
        }
    };

    private void setShare() {
        // The tapped item's dictId picks the target: 1 and 3 both go to createWxShare with that
        // number as its first argument, 2 and 4 to the two other helpers, and any other id shares
        // nothing.
        shareBottomSheetDialog.setOnItemClickListener((viewHolder, obj, position) -> {
            // With no accepted sample a tap does nothing and the sheet stays open.
            if (orderItem.getAcceptOrderSampleListDTO() != null) {
                // The link carries the accepted sample id and order number so the shared page can
                // identify them.
                String shareURL = "https://share.example/wxorder/appshare/?sampleId="
                        + orderItem.getAcceptOrderSampleListDTO().getSampleId() + "&orderNo=" + orderItem.getOrderNo();

                String shareTitle = getString(R.string.app_name);
                String shareContent = getString(R.string.app_name_content, orderItem.getFilmTitle());
                switch (obj.getDictId()) {
                    case 1:
                        myBackgroundTask.createWxShare(1, shareURL, shareTitle, shareContent, orderItem.getCoverUrl(), false);
                        break;
                    case 2:
                        myBackgroundTask.shareToQQ(this, qZoneShareListener, shareURL, shareTitle, shareContent,
                                orderItem.getCoverUrl(), false);
                        break;
                    case 3:
                        myBackgroundTask.createWxShare(3, shareURL, shareTitle, shareContent, orderItem.getCoverUrl(), false);
                        break;
                    case 4:
                        myBackgroundTask.shareToQzone(this, qZoneShareListener, shareURL, shareTitle, shareContent,
                                orderItem.getCoverUrl());
                        break;
                    default:
                        break;
                }
                shareBottomSheetDialog.dismiss();
            }
        });
        shareBottomSheetDialog.setData(null, 0);
    }

    @Click
    void txt_all_video() {
        // Both the sample list and the accepted sample are needed; the first sample whose id
        // matches the accepted one is marked inspected before the whole list is passed on.
        if (orderItem.getOrderSampleListDTOList() != null && orderItem.getAcceptOrderSampleListDTO() != null) {
            StatisticsTool.onEvent(this, "OFPAllFilmClickCount");
            for (SampleFilm sampleFilm : orderItem.getOrderSampleListDTOList()) {
                if (sampleFilm.getSampleId() == orderItem.getAcceptOrderSampleListDTO().getSampleId()) {
                    sampleFilm.setInspected(true);
                    break;
                }
            }
            SampleFilmActivity_.intent(this).sampleFilms(orderItem.getOrderSampleListDTOList()).start();
        }
    }

    @Click
    void txt_bill() {
        StatisticsTool.onEvent(this, "OFPOrderBillClickCount");
        BillActivity_.intent(this).orderNo(orderItem.getOrderNo()).start();
    }

    /**
     * Request code 1000 pairs this launch with onCommentResult; the current isEvaluate is passed
     * along.
     */
    @Click
    void rl_comment() {
        if (orderItem.getAcceptOrderSampleListDTO() != null) {
            StatisticsTool.onEvent(this, "OFPCommentClickCount");
            CommentActivity_.intent(this)
                    .orderNo(orderItem.getOrderNo())
                    .sampleId(orderItem.getAcceptOrderSampleListDTO().getSampleId())
                    .isEvaluate(orderItem.getIsEvaluate())
                    .startForResult(1000);
        }
    }

    //评论里面的
    @OnActivityResult(1000)
    void onCommentResult(int resultCode) {
        // Result 1111 is passed on to whoever started this screen; setting isEvaluate to 1 keeps a
        // later initData from showing the tip again.
        if (1111 == resultCode) {
            setResult(1111);
            txt_comment.setText(R.string.to_comment);
            orderItem.setIsEvaluate(1);
            if (tooltipView != null)
                tooltipView.hide();
        }
    }

    @Background
    void getOrderNoInfo() {
        // The request uses the order number of the orderItem at call time; the response goes to
        // afterGetOrderNoInfo on the UI thread.
        afterGetOrderNoInfo(myRestClient.getOrderDetailByOrderNo(orderItem.getOrderNo()));
    }

    @UiThread
    void afterGetOrderNoInfo(BaseModelJson<OrderItem> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            // From here on every handler reads the server copy rather than the extra.
            orderItem = result.getData();
            initData();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Background
    void loadOldMaterial() {
        afterLoadOldManager(myRestClient.checkMaterialList(orderItem.getOrderNo()));
    }

    @UiThread
    void afterLoadOldManager(BaseModelJson<List<UserMaterialDTO>> result) {
        // Any failure leaves the current list untouched without a message.
        if (result == null || result.getStatus() != 1 || result.getData() == null)
            return;

        List<UserMaterialDTO> uploadedList = result.getData();
        List<MaterialBean> oldData = new ArrayList<>();
        for (UserMaterialDTO item : uploadedList) {
            MaterialBean bean = new MaterialBean();
            bean.setOrderNo(item.getOrderNo());
            bean.setMaterialId(item.getId());
            bean.setPath(item.getCoverpageUrl());
            bean.setOssMaterialLocation(item.getMaterialUrl());
            // Anything not flagged as a picture becomes a video row, with a duration only when the
            // server sent one.
            if (!item.isPicture()) {
                bean.setVideo(true);
                //判断视频的长度
                if (item.getMaterialDuration() != null)
                    bean.setDuration(item.getMaterialDuration());
            }

            // The name falls back to the last path segment of the material URL: ".../a/clip.mp4"
            // gives "clip.mp4", a URL without "/" gives all of it, since lastIndexOf returns -1
            // and -1 + 1 is 0, and an empty URL gives an empty name.
            String orderMaterialName = item.getMaterialName();
            if (StringUtils.isEmpty(item.getMaterialName())) {
                String materialUrl = item.getMaterialUrl();
                if (TextUtils.isEmpty(materialUrl))
                    orderMaterialName = "";
                else
                    orderMaterialName = materialUrl.substring(materialUrl.lastIndexOf("/") + 1);
            }

            // Only a positive activity id marks the row as belonging to an activity.
            if (item.getActivityId() != null && item.getActivityId() > 0) {
                bean.setActivityId(item.getActivityId());
                bean.setActivity(true);
            }

            bean.setMaterialDesc(item.getMaterialDesc());

            bean.setName(orderMaterialName);
            // fileName wins when present; otherwise the derived name is used for all three name
            // fields.
            bean.setFilmName(item.getFileName() == null ? orderMaterialName : item.getFileName());
            bean.setOrderMaterialName(orderMaterialName);
            bean.setSize(item.getSize());
            // These rows come from the server's list rather than from a local upload, so each is
            // flagged completed.
            bean.setCompleted(true);
            bean.setUpdateState(2);
            bean.setStatus(item.getStatus());
            oldData.add(bean);
        }
        // replaceData swaps the whole list, so a second load does not duplicate rows.
        myAdapter.replaceData(oldData);
    }

    private void initData() {
        // The user id from preferences is compared as a string, so a stored 42 must equal "42" in
        // the order; any other process value or owner goes to the error branch.
        if (orderItem.getOrderProcess() == 3 && String.valueOf(pre.userId().get()).equals(orderItem.getUserId())) {
            if (orderItem.getIsEvaluate() == 1)
                txt_comment.setText(R.string.to_comment);
            btn_download.setEnabled(true);
            setDownloadBottomSheetDialog();
            // The category format gets the theme title, or no_select_type when it is null, and the
            // creation time converted by TimeUtil.toDate.
            txt_category.setText(String.format(category,
                    orderItem.getFilmThemeTitle() == null ? no_select_type : orderItem.getFilmThemeTitle(),
                    TimeUtil.toDate(orderItem.getCreateTime())));
            txt_film_name.setText(orderItem.getFilmTitle());
            collapsing_toolbar.setTitle(orderItem.getFilmTitle());
            showTip();
        } else {
            AndroidTool.dismissLoadDialog();
            // The dialog cannot be cancelled, so the user must press the right button; its
            // dismissal saves the server copy through orderItemDao and closes the screen.
            customDialog.setTitle(R.string.sweet_tip)
                    .setContent(R.string.order_error)
                    .setCancel(false)
                    .setOnRightListener(v -> customDialog.dismiss()).setOnDismissListener(dialog -> {
                orderItemDao.updateOrderItem(orderItem);
                finish();
            }).show();
        }

    }

    @OnActivityResult(10103)
    void onQQShareResult(int resultCode, Intent data) {
        // Request code 10103 is handed straight to Tencent.onActivityResultData so
        // qZoneShareListener gets the share outcome.
        Tencent.onActivityResultData(10103, resultCode, data, qZoneShareListener);
    }

    @Bean
    OrderItemDao orderItemDao;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The materials are shown as a single vertical list.
        return new LinearLayoutManager(this);
    }
}
