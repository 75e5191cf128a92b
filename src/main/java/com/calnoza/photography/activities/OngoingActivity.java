/*
 * Shows and manages one order's production screen: the order's details, its sample films, and a
 * list of material whose uploads can be paused, resumed, described or deleted.
 * afterBaseRecyclerView is the entry point. It fetches the order on a background thread, and the
 * UI-thread callback checks the order and fills the header, the sample version, the cover images
 * and the pay or download state. In parallel, the adapter loads the material for the order number.
 * Screens started with request code 1000 report back through onActivityResultChange, which rebinds
 * the list, refetches the order or switches the current sample. The screen registers with ottoBus
 * and with the upload controller's notice listeners, and removes itself in finish, or in onDestroy
 * when it is destroyed without finishing.
 */
package com.calnoza.photography.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.MyMaterialCloudAdapter;
import com.calnoza.photography.customview.AddDescribeDialogFragment;
import com.calnoza.photography.customview.AddDescribeDialogFragment_;
import com.calnoza.photography.customview.CustomBottomSheetDialog;
import com.calnoza.photography.customview.CustomBottomSheetDialogFragment;
import com.calnoza.photography.customview.CustomBottomSheetDialogFragment_;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.dao.OrderItemDao;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.items.MaterialManagerItemView;
import com.calnoza.photography.listener.ProgressNotice;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmDensity;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.SampleFilm;
import com.calnoza.photography.model.TotalProgress;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.tools.TimeUtil;
import com.squareup.otto.Subscribe;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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

/**
 * 视频制作
 */

@EActivity(R.layout.activity_ongoing)
public class OngoingActivity extends BaseRecyclerViewActivity<MaterialBean, MaterialManagerItemView>
        implements ProgressNotice {

    /**
     * Writes orderItem back to local storage after a successful title save, and when a rejected
     * order closes the screen.
     */
    @Bean
    OrderItemDao orderItemDao;

    /**
     * Covers the header; its alpha follows the app bar's collapse offset.
     */
    @ViewById
    View view_cover;

    @StringRes
    String take_name;
    @ViewById
    Toolbar toolbar;
    /**
     * Starts as the order passed in the launch intent and is replaced by the server copy in
     * afterGetOrderNoInfo; every header view reads from it.
     */
    @Extra
    OrderItem orderItem;
    @ViewById
    AppBarLayout app_bar;

    @ViewById
    LinearLayout ll_title;

    @ViewById
    ImageView img_download;

    @ViewById
    FrameLayout fl_img;

    @ViewById
    ImageView img_close;

    @ViewById
    LinearLayout ll_ns_title;

    @ViewById
    TextView txt_film_name;

    @ViewById
    TextView txt_download;

    @ViewById
    TextView txt_sample;

    @ViewById
    LinearLayout ll_function;

    @ViewById
    NestedScrollView scrollView;

    @ViewById
    ImageView img_play;

    @ViewById
    ImageView img_picture, img_img;

    @StringRes
    String uploaded_and_uploading_count;

    @ViewById
    TextView txt_uploaded_and_uploading_count;

    @ViewById
    ImageView img_chat;

    @AnimationRes
    Animation forward_rotation, inverse_rotation;

    /**
     * True while the close icon is in its rotated state, which is reached by scrolling past
     * ll_ns_title. It makes each rotation start only on a change of state, and it lets img_close
     * choose between scrolling back up and leaving the screen.
     */
    boolean forwardRotation;

    @ViewById
    TextView txt_category;

    /**
     * Format string with two arguments: the theme title, or a no-type placeholder, and the order's
     * creation date.
     */
    @StringRes
    String category;

    /**
     * Sample being viewed; stays null until initData finds at least one sample, and share, play,
     * download and the cover images read it.
     */
    SampleFilm currentSampleFilm;

    /**
     * Keyed by object identity, not equals, so the duration scaling in setCurrentSampleFilm
     * happens once per object; a fresh server load yields new objects, and those are scaled once
     * each.
     */
    Set<SampleFilm> scaledSampleFilms = Collections.newSetFromMap(new IdentityHashMap<SampleFilm, Boolean>());

    @StringRes
    String density_type;

    @ViewById
    TextView txt_chat;

    @ViewById
    ImageView img_share;

    @ViewById
    FrameLayout fl_chat;

    /**
     * Item and adapter position handed to the description dialog; the position is read again when
     * the dialog closes, to refresh that row.
     */
    MaterialBean materialBean;
    int position;
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyBackgroundTask myBackgroundTask;
    @Bean
    CustomDialog customDialog;
    /**
     * Both dialog fragments are built on first use and then reused.
     */
    CustomBottomSheetDialogFragment customBottomSheetDialogFragment;
    AddDescribeDialogFragment addDescribeDialogFragment;

    /**
     * Stores the injected adapter in the base class field; the casts to MyMaterialCloudAdapter
     * further down depend on this bean type.
     */
    @Bean
    void setAdapter(MyMaterialCloudAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    /**
     * setIntent makes getIntent return the new intent, and then the whole setup runs again,
     * including the request, the bus registration and the listener attachment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        afterBaseRecyclerView();
    }

    /**
     * The error handler is set before the request. getOrderNoInfo runs in the background, so every
     * line after it runs before the response arrives. On first entry initPic therefore loads the
     * intent order's cover, because no sample is selected yet.
     */
    @Override
    public void afterBaseRecyclerView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        setSupportActionBar(toolbar);
        AndroidTool.showLoadDialog(this);
        getOrderNoInfo();
        ottoBus.register(this);
        setListener();
        app.ossCenterController.addNoticeListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        initPic();
        txt_film_name.setText(orderItem.getFilmTitle());
    }

    private void setListener() {
        // The update state decides the action. State 1 becomes 3 and its upload is paused; states
        // 3, 4 and 0 become 1 and restart as a single upload task; any other state opens the
        // description dialog, but only for completed items. The "leo" payload asks for a partial
        // rebind of that row.
        myAdapter.setmOnItemClickListener((holder, obj, position) -> {// 点击事件
            if (1 == obj.getUpdateState()) {
                obj.setUpdateState(3);
                app.ossCenterController.pauseUploadingTask(true, obj);
                myAdapter.notifyItemChanged(holder.getAdapterPosition(), "leo");
            } else if (3 == obj.getUpdateState() ||
                    4 == obj.getUpdateState() ||
                    0 == obj.getUpdateState()) {
                obj.setUpdateState(1);
                app.ossCenterController.startOneUploadTask(obj);
                myAdapter.notifyItemChanged(holder.getAdapterPosition(), "leo");
            } else if (obj.isCompleted()) {
                materialBean = obj;
                this.position = position;
                addDescribe();
            }
        });

        // The delete flag is set as soon as the dialog opens. On confirm, the row is removed at
        // the holder's current adapter position, the item goes to the controller's delete
        // handling, and the uploaded and uploading counts are recomputed.
        myAdapter.setmOnItemLongClickListener((holder, obj, position) -> {
            obj.setDelete(true);
            customDialog
                    .setTitle(R.string.delete)
                    .setContent(R.string.delete_content)
                    .setOnRightListener(v -> {
                        StatisticsTool.onEvent(this, "MMPDeleteCount");
                        customDialog.dismiss();
                        myAdapter.remove(holder.getAdapterPosition());
                        app.ossCenterController.addDeleteMaterial(obj, obj.isActivity());
                        ((MyMaterialCloudAdapter) myAdapter).setUploadedAndUploadingCount();
                    })
                    .setOnLeftListener(v -> customDialog.dismiss())
                    .createDialog();
            customDialog.show();
        });


        // The threshold is the height of ll_ns_title. Past it, download, share and chat icons
        // appear when the order has samples; otherwise only the chat frame appears. The close icon
        // also drops its background and rotates once.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY >= ll_ns_title.getHeight()) {
                if (orderItem.getOrderSampleListDTOList() != null && orderItem.getOrderSampleListDTOList().size() > 0) {
                    img_download.setVisibility(View.VISIBLE);
                    img_share.setVisibility(View.VISIBLE);
                    img_chat.setVisibility(View.VISIBLE);
                    fl_chat.setVisibility(View.GONE);
                } else {
                    img_chat.setVisibility(View.GONE);
                    fl_chat.setVisibility(View.VISIBLE);
                }
                img_close.setBackground(null);
                if (!forwardRotation) {
                    img_close.startAnimation(forward_rotation);
                    forwardRotation = true;
                }
            } else {
                img_download.setVisibility(View.INVISIBLE);
                img_chat.setVisibility(View.INVISIBLE);
                fl_chat.setVisibility(View.GONE);
                img_share.setVisibility(View.INVISIBLE);
                img_close.setBackgroundResource(R.drawable.ic_back_bg);
                if (forwardRotation) {
                    img_close.startAnimation(inverse_rotation);
                    forwardRotation = false;
                }
            }
        });

        // verticalOffset runs from 0 when expanded down to a negative value. Example: bar height
        // 300 and offset -100 give alpha 200/255 ≈ 0.78, so the cover gets 0.22. The bar counts as
        // collapsed when height plus offset equals the toolbar height exactly; for example, with a
        // toolbar of 112 that happens at offset -188.
        app_bar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            //透明度变化
            float alpha = (appBarLayout.getHeight() + verticalOffset) / 255f;
            view_cover.setAlpha(1 - alpha);
            if (appBarLayout.getHeight() + verticalOffset - toolbar.getHeight() == 0) {// 收缩状态
                fl_img.setVisibility(View.VISIBLE);
                txt_sample.setVisibility(View.GONE);
            } else {//展开状态
                txt_sample.setVisibility(View.VISIBLE);
                fl_img.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * true only rebinds the adapter to the RecyclerView, which is the result-code 1111 path.
     */
    private void loadData(boolean isOtto) {
        if (isOtto) {
            //重新设置rv的adapter
            myAdapter.setRecyclerView(recyclerView);
            myAdapter.setRecycler();
        } else {
            // A false flag requests a fresh load for this order, not just rebinding the adapter as
            // the bus path does.
            myAdapter.loadData(orderItem.getOrderNo());
        }
    }

    @Click
    void txt_sample() {
        // Only the sample whose id matches currentSampleFilm is marked as inspected, so the picker
        // opens on the sample being viewed. Its result comes back under request code 1000.
        if (orderItem.getOrderSampleListDTOList() != null && orderItem.getOrderSampleListDTOList().size() > 0) {
            StatisticsTool.onEvent(this, "OFPAllFilmClickCount");
            for (SampleFilm sampleFilm : orderItem.getOrderSampleListDTOList()) {
                sampleFilm.setInspected(sampleFilm.getSampleId() == currentSampleFilm.getSampleId());
            }
            SampleFilmActivity_
                    .intent(this)
                    .sampleFilms(orderItem.getOrderSampleListDTOList())
                    .startForResult(1000);
        }
    }

    @Click
    void img_close() {
        // When rotated, that is scrolled down, a tap expands the bar and scrolls back to the top
        // instead of leaving the screen.
        if (forwardRotation) {
            app_bar.setExpanded(true, true);
            scrollView.scrollTo(0, 0);
        } else {
            onBackPressed();
        }
    }

    @Click
    void fl_img() {
        app_bar.setExpanded(true, true);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Bound to four view ids. The group chat opens only when the stored user and their producer
     * both exist; otherwise the tap only records the event.
     */
    @Click({2131296917, 2131296916, 2131296508, 2131296465})
    void img_chat() {
        StatisticsTool.onEvent(this, "OUPCustomerServiceClickCount");
        UserInfo info = userInfoDao.getUser(pre.userId().get());
        if (info != null && info.getProducer() != null) {
            MyChatActivity_.start(this, info.getProducer().getGroupId(), null, null, MyChatActivity_.class);
        }
    }

    private void addDescribe() {
        // The dismiss listener is attached once and reads this.position when the dialog closes, so
        // it refreshes the most recently clicked row.
        if (addDescribeDialogFragment == null) {
            addDescribeDialogFragment = AddDescribeDialogFragment_.builder().build();
            addDescribeDialogFragment.setOnDismissListener(dialog -> myAdapter.notifyItemChanged(position, "leo"));
        }
        addDescribeDialogFragment.show(getSupportFragmentManager(), "2", materialBean);
    }

    @Click
    void txt_film_name() {
        // The sheet renames an OrderModel of this order; on dismiss, orderItem takes its title
        // (changed only by a successful save) and the title shown is reset from orderItem.
        OrderModel orderModel = new OrderModel(orderItem.getOrderNo());
        // The model is new on every tap, and the dismiss listener is replaced each time, so it
        // reads this tap's model rather than an earlier one.
        orderModel.setFilmTitle(orderItem.getFilmTitle());
        if (customBottomSheetDialogFragment == null) {
            customBottomSheetDialogFragment = CustomBottomSheetDialogFragment_.builder().build();
        }
        customBottomSheetDialogFragment.setOnDismissListener(dialog -> {
            orderItem.setFilmTitle(orderModel.getFilmTitle());
            txt_film_name.setText(orderItem.getFilmTitle());
        });
        customBottomSheetDialogFragment.show(getSupportFragmentManager(), "1", orderModel);
    }

    /**
     * Sends the title as currently displayed together with the order's cover, number and make
     * period; the blocking call runs here, and its result is handled on the UI thread.
     */
    @Background
    void requestUpdateOrders() {
        orderItem.setUserId(String.valueOf(pre.userId().get()));
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", txt_film_name.getText().toString());
        map.put("userId", pre.userId().get());
        map.put("coverPageUrl", orderItem.getCoverUrl());
        map.put("orderNo", orderItem.getOrderNo());
        map.put("makePeriod", orderItem.getMakePeriod());
        afterSaveOrder(myRestClient.takeOrder(map));
    }

    /**
     * A null result means no response, shown as a network toast. Status 0 shows the server's
     * message. Any other status copies the displayed title into orderItem, sets unpayForward to
     * "1" and saves the order locally.
     */
    @UiThread
    void afterSaveOrder(BaseModelJson<Map<String, String>> result) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 0) {
            AndroidTool.showToast(this, result.getErrMsg());
        } else {
            orderItem.setFilmTitle(txt_film_name.getText().toString());
            orderItem.setUnpayForward("1");
            orderItemDao.updateOrderItem(orderItem);
        }
    }

    /**
     * Result 1111 rebinds the list and 2222 refetches the order. For 3333, the returned sample is
     * matched by id against the order's list and the parameter, which hides the field, is
     * reassigned to the order's own object, so the identity-keyed scaling and later edits apply to
     * it. Without a match, the returned object is used. Any other result code is ignored.
     */
    @OnActivityResult(1000)
    public void onActivityResultChange(int resultCode, @OnActivityResult.Extra SampleFilm currentSampleFilm) {
        if (resultCode == 1111) {
            loadData(true);
        } else if (resultCode == 2222) {
            getOrderNoInfo();
        } else if (3333 == resultCode) {
            if (orderItem.getOrderSampleListDTOList() != null) {
                for (SampleFilm sampleFilm : orderItem.getOrderSampleListDTOList()) {
                    if (sampleFilm.getSampleId() == currentSampleFilm.getSampleId()) {
                        currentSampleFilm = sampleFilm;
                    }
                }
            }
            setCurrentSampleFilm(currentSampleFilm);
            if (orderItem.getIsPay() == 1) {
                setDownloadBottomSheetDialog();
            }
            initPic();
        }
    }

    /**
     * The share page address carries the current sample id, the user id and the order number; it
     * opens under request code 1000.
     */
    @Click({R.id.img_share, R.id.txt_share})
    void txt_share() {
        CommonWebViewActivity_
                .intent(this)
                .title(getString(R.string.app_name))
                .method(String.format(Locale.getDefault(), "https://wechat.shootstudio.example/wxorder/shareorder/?sampleId=%d&userId=%d&orderNo=%s", currentSampleFilm.getSampleId(), pre.userId().get(), orderItem.getOrderNo()))
                .startForResult(1000);
    }

    /**
     * The server call blocks on this background thread, and its result is posted to the UI thread.
     * loadData(false) then runs here whatever the result was, and without waiting for that UI
     * callback.
     */
    @Background
    void getOrderNoInfo() {
        afterGetOrderNoInfo(myRestClient.getOrderDetailByOrderNo(orderItem.getOrderNo()));

        loadData(false);
    }

    /**
     * Only status 1 replaces orderItem and fills the screen; null and any other status show a
     * toast and keep the current order.
     */
    @UiThread
    void afterGetOrderNoInfo(BaseModelJson<OrderItem> result) {
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            orderItem = result.getData();
            initData();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Click
    void rl_anchor() {
        StatisticsTool.onEvent(this, "MMPAddMoreCount");
        // The picker returns under request code 1000, like the other child screens.
        PhotoPickerActivity_.intent(this)
                .orderItem(orderItem)
                .startForResult(1000);
    }

    /**
     * The cover comes from the current sample when one is selected, and from the order otherwise.
     * The two views request server-resized heights of 150 and 100.
     */
    private void initPic() {
        if (currentSampleFilm == null) {
            MyGlide.create(img_picture).load(orderItem.getCoverUrl(), "?x-oss-process=image/resize,h_150", GlideOptions.centerCropTransform().sizeMultiplier(0.8f).placeholder(R.drawable.ic_dashed));
            MyGlide.create(img_img).load(orderItem.getCoverUrl(), "?x-oss-process=image/resize,h_100", GlideOptions.centerCropTransform().sizeMultiplier(0.8f).placeholder(R.drawable.ic_dashed));
        } else {
            MyGlide.create(img_picture).load(currentSampleFilm.getCoverPageUrl(), "?x-oss-process=image/resize,h_150", GlideOptions.centerCropTransform().sizeMultiplier(0.8f).placeholder(R.drawable.ic_dashed));
            MyGlide.create(img_img).load(currentSampleFilm.getCoverPageUrl(), "?x-oss-process=image/resize,h_100", GlideOptions.centerCropTransform().sizeMultiplier(0.8f).placeholder(R.drawable.ic_dashed));
        }
    }

    private void initData() {
        // Only orders in process 2 or 3 that belong to the signed-in user are shown. Example:
        // process 3 with a matching user id fills the screen, while process 1 or another user's id
        // opens the dialog. That dialog cannot be cancelled, and closing it saves the order and
        // finishes the screen.
        if ((orderItem.getOrderProcess() != 2 && orderItem.getOrderProcess() != 3) || !String.valueOf(pre.userId().get()).equals(orderItem.getUserId())) {
            AndroidTool.dismissLoadDialog();
            customDialog
                    .setTitle(R.string.sweet_tip)
                    .setContent(R.string.order_error)
                    .setCancel(false)
                    .setOnRightListener(v -> customDialog.dismiss())
                    .setOnDismissListener(dialog -> {
                        orderItemDao.updateOrderItem(orderItem);
                        OngoingActivity.this.finish();
                    })
                    .show();
        } else {
            txt_category.setText(String.format(category,
                    (null == orderItem.getFilmThemeTitle() ? getString(R.string.no_select_type) : orderItem.getFilmThemeTitle()),
                    TimeUtil.toDate(orderItem.getCreateTime())));
            txt_film_name.setText(orderItem.getFilmTitle());
            // The first sample becomes current on every load, replacing any earlier selection.
            if (orderItem.getOrderSampleListDTOList() != null && orderItem.getOrderSampleListDTOList().size() > 0) {
                ll_function.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.VISIBLE);
                setCurrentSampleFilm(orderItem.getOrderSampleListDTOList().get(0));
                txt_chat.setVisibility(View.GONE);
            } else {
                ll_function.setVisibility(View.GONE);
                txt_sample.setCompoundDrawables(null, null, null, null);
                img_play.setVisibility(View.GONE);
                txt_sample.setText(R.string.order_making);
                txt_chat.setVisibility(View.VISIBLE);
            }
            // isPay equal to 1 turns both download views on and builds the quality list; any other
            // value turns the text into a pay prompt.
            if (orderItem.getIsPay() == 1) {
                txt_download.setSelected(true);
                txt_download.setText(R.string.download);
                setDownloadBottomSheetDialog();
                img_download.setSelected(true);
            } else {
                img_download.setSelected(false);
                txt_download.setSelected(false);
                txt_download.setText(R.string.to_pay);
            }
        }
        initPic();
    }

    @Click
    void img_play() {
        // Nothing happens until a sample is selected. The shared element name "img_picture" links
        // the cover to the player's transition.
        if (currentSampleFilm != null) {
            StatisticsTool.onEvent(this, "OFPFilmPlayClickCount");
            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create(img_picture, "img_picture"));
            PlayActivity_.intent(this)
                    .coverUrl(currentSampleFilm.getCoverPageUrl())
                    .videoUrl(currentSampleFilm.getSampleUrl())
                    .withOptions(transitionActivityOptions.toBundle())
                    .start();
        }
    }

    @SystemService
    LayoutInflater layoutInflater;
    BottomSheetDialog bottomSheetDialog;

    /**
     * The chooser sheet is inflated once and reused. Its computer option reads currentSampleFilm
     * at the moment of the tap. Its phone option opens downloadBottomSheetDialog with the quality
     * list built by setDownloadBottomSheetDialog. Unpaid orders open the payment page under
     * request code 1000 instead.
     */
    @Click({R.id.img_download, R.id.txt_download})
    void txt_download() {
        if (orderItem.getIsPay() == 1) {
            StatisticsTool.onEvent(this, "OFPFilmDownloadClickCount");
            if (null == bottomSheetDialog) {
                View view = layoutInflater.inflate(R.layout.select_download_type, null);
                view.findViewById(R.id.txt_cancel).setOnClickListener(v -> bottomSheetDialog.cancel());
                view.findViewById(R.id.txt_computer).setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    ComputerDownloadActivity_.intent(this).sampleUrl(currentSampleFilm.getSampleUrl()).start();
                });
                view.findViewById(R.id.txt_phone).setOnClickListener(v -> {
                    downloadBottomSheetDialog.show();
                    bottomSheetDialog.dismiss();
                });
                bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(view);
            }
            bottomSheetDialog.show();
        } else {
            CommonWebViewActivity_
                    .intent(this)
                    .title(getString(R.string.app_name))
                    .method(String.format(Locale.getDefault(), "https://wechat.shootstudio.example/wxorder/orderbuy/?orderNo=%s&userId=%d", orderItem.getOrderNo(), pre.userId().get()))
                    .startForResult(1000);
        }
    }

    /**
     * Besides scaling, the sample takes the order's title and theme, and the label becomes "V"
     * plus its version. setCompoundDrawables draws nothing without bounds, so the icon's intrinsic
     * size is set first.
     */
    private void setCurrentSampleFilm(SampleFilm sampleFilm) {
        currentSampleFilm = sampleFilm;
        // The stored duration is scaled in place by 1000 (for example 12 becomes 12000) only the
        // first time a given SampleFilm object is handed in.
        if (scaledSampleFilms.add(currentSampleFilm)) {
            currentSampleFilm.setSmapleDuration(currentSampleFilm.getSmapleDuration() * 1000);
        }
        currentSampleFilm.setFilmTitle(orderItem.getFilmTitle());
        currentSampleFilm.setFilmThemeTitle(orderItem.getFilmThemeTitle());
        txt_sample.setText("V" + currentSampleFilm.getSampleVersion());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_exchange);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        txt_sample.setCompoundDrawables(null, null, drawable, null);
    }

    @Bean
    CustomBottomSheetDialog downloadBottomSheetDialog;

    /**
     * Each density becomes one entry, with its title as the name and its URL as the value. With no
     * current sample the list is empty. Choosing an entry starts the download service with that
     * URL.
     */
    private void setDownloadBottomSheetDialog() {
        List<MasterData> masterData = new ArrayList<>();
        if (currentSampleFilm != null) {
            for (FilmDensity filmDensity : currentSampleFilm.getOrderSampleSizeList()) {
                MasterData masterData1 = new MasterData();
                masterData1.setDictName(filmDensity.getSizeTypeTitle());
                masterData1.setDictValue(filmDensity.getUrl());
                masterData.add(masterData1);
            }
        }
        downloadBottomSheetDialog.setData(masterData, density_type);
        downloadBottomSheetDialog.setOnItemClickListener((viewHolder, obj, position) -> {
            downloadBottomSheetDialog.dismiss();
            AndroidTool.showToast(this, R.string.order_download_ing);
            DownloadService_.intent(this).downloadMovie(obj.getDictValue()).start();
        });
    }

    /*以下是进度显示区*/
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The material list is a plain vertical list.
        return new LinearLayoutManager(this);
    }

    /**
     * Left empty; the bus and upload listener are registered in afterBaseRecyclerView and removed
     * in finish or onDestroy.
     */
    @Override
    protected void unregister() {

    }

    @Override
    protected void register() {

    }

    /**
     * This screen does not react to overall progress.
     */
    @Override
    public void noticeTotalProgress(TotalProgress totalProgress) {

    }

    @Override
    public void noticeProgressOfOrder(TotalProgress totalProgress) {
        // Uploaded items equal the item count minus the unfinished ones; for example, 10 items
        // with 3 unfinished give 7 and 3. A null progress counts every item as uploaded.
        if (totalProgress != null) {
            ((MyMaterialCloudAdapter) myAdapter).setUploadedAndUploadingCount(myAdapter.getItemCount() - totalProgress.getUnfinishedNum(), totalProgress.getUnfinishedNum());
        } else {
            ((MyMaterialCloudAdapter) myAdapter).setUploadedAndUploadingCount(myAdapter.getItemCount(), 0);
        }
    }

    @Override
    public void finish() {
        // Removing the registrations before super.finish keeps bus events and upload notices from
        // reaching a closing screen.
        ottoBus.unregister(this);
        app.ossCenterController.removeListener(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finish, as when a configuration change recreates the screen: finish
        // has not unregistered it or removed its upload listener.
        if (!isFinishing()) {
            // When finishing, finish has already removed both, so this check keeps them from being
            // removed twice.
            ottoBus.unregister(this);
            app.ossCenterController.removeListener(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void finishActivity(String msg) {
        // Any bus String other than "finish_activity" is ignored.
        if ("finish_activity".equals(msg)) {
            finish();
        }
    }

    /**
     * Turns the three outcomes of a share into toasts.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AndroidTool.showToast(OngoingActivity.this, R.string.share_cancel);
        }

        @Override
        public void onError(UiError e) {
            AndroidTool.showToast(OngoingActivity.this, R.string.share_error);
        }

        @Override
        public void onComplete(Object response) {
            AndroidTool.showToast(OngoingActivity.this, R.string.share_success);
        }
    };

    @OnActivityResult(10103)
    void onQQShareResult(int resultCode, Intent data) {
        // Results under this request code are handed to the sharing SDK, which reports the outcome
        // through qZoneShareListener.
        Tencent.onActivityResultData(10103, resultCode, data, qZoneShareListener);
    }
}
