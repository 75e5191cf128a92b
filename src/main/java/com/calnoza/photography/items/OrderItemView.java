/*
 * Recycler row for one order. It shows the cover, title, status and a theme/date line, plus an
 * upload progress strip fed by app.ossCenterController. bindData subscribes the view as a
 * ProgressNotice and paints the current progress. The view unsubscribes on detach or after a
 * successful delete. Card taps route by orderProcess and payment/material state to the material
 * manager, photo picker or ongoing screens. Delete confirms through a dialog, calls the REST
 * client on a background thread, and applies the result on the UI thread.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flurgle.blurkit.BlurKit;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.MaterialManagerActivity_;
import com.calnoza.photography.activities.OngoingActivity_;
import com.calnoza.photography.activities.PhotoPickerActivity_;
import com.calnoza.photography.activities.PhotoPickerSingleActivity_;
import com.calnoza.photography.adapters.PendingOrderAdapter;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.dao.MediaMaterialDao;
import com.calnoza.photography.dao.ToForwardDao;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.listener.ProgressNotice;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.TotalProgress;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EViewGroup(R.layout.order_item)
public class OrderItemView extends ItemView<OrderItem> implements ProgressNotice {

    @ViewById
    ImageView img_picture;
    @ViewById
    ImageView img_delete;
    @ViewById
    ImageView img_bg;
    @ViewById
    TextView txt_title;
    @ViewById
    TextView txt_status;
    @ViewById
    TextView txt_category;
    @ViewById
    FrameLayout rl_all_video;
    @ViewById
    ProgressBar media_upload_progress;
    @ViewById
    TextView txt_upload_progress_to_see;

    @StringRes
    String text_upload_progress_to_see;
    @StringRes
    String no_select_type;

    @RestService
    MyRestClient myRestClient;
    @App
    MyApplication app;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    CustomDialog customDialog;
    @Bean
    ToForwardDao toForwardDao;
    @Bean
    MediaMaterialDao mediaMaterialDao;
    /**
     * Cleared on every bind so a recycled row loads the blurred background for its new order;
     * setBg sets it once a load has been requested.
     */
    boolean backgroundLoaded;

    public OrderItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... params) {
        // Registration lets the controller push progress into noticeProgressOfOrder while this row
        // is showing.
        app.ossCenterController.addNoticeListener(this);
        myRestClient.setRestErrorHandler(myErrorHandler);
        MyGlide.create(img_picture)
                .load(_data.getCoverUrl(), "?x-oss-process=image/resize,h_400", GlideOptions.centerCropTransform());
        txt_title.setText(_data.getFilmTitle());
        txt_status.setText(_data.getOrderStatusTitle());
        // A null theme title falls back to the no_select_type text; the second format argument is
        // the creation time formatted by TimeUtil.toDate.
        txt_category.setText(getResources().getString(R.string.category, _data.getFilmThemeTitle() == null ? no_select_type : _data.getFilmThemeTitle(), TimeUtil.toDate(_data.getCreateTime())));
        // Paints the current progress right away instead of waiting for the next callback.
        noticeProgressOfOrder(app.ossCenterController.getCurrentProgressForOrder(_data.getOrderNo()));

        // The delete icon appears only for orderProcess 1.
        if (_data.getOrderProcess() == 1){
            img_delete.setVisibility(View.VISIBLE);
        }else {
            img_delete.setVisibility(View.GONE);
        }
        // Reset at the end of the bind, so the next progress notice that shows the strip requests
        // this order's background.
        backgroundLoaded = false;
    }

    // Loads the cover once and shows a blurred strip of its bottom fifth as background.
    private void setBg(boolean alreadyLoaded) {
        if(!alreadyLoaded){
            Glide.with(context)
                    .load(_data.getCoverUrl()+"?x-oss-process=image/resize,h_400")
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>(){
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Keeps the bottom fifth using integer math: for a 400-pixel-high
                            // bitmap the crop starts at y 320 and is 80 high.
                            resource = Bitmap.createBitmap(resource, 0, (resource.getHeight()*4/5), resource.getWidth(), resource.getHeight()/5);
                            // Blurs the strip with radius 15 and sets it directly, since preload
                            // gives no display target.
                            img_bg.setImageBitmap(BlurKit.getInstance().blur(resource, 15));
                            // Returning false leaves normal Glide handling in place after the
                            // listener runs.
                            return false;
                        }
                    }).preload();
            // The flag is set as soon as the load is requested, not on success, so a failed load
            // is not retried until the next bind.
            backgroundLoaded= true;
        }
    }

    @Click
    void card_view() {
        if (_data.getOrderProcess() == 1) {
            StatisticsTool.onEvent(activity, "MPUnpayOrderClickCount");
            MaterialManagerActivity_.intent(activity).isToSubmitRequirement(true).orderItem(_data).start();
        } else if (_data.getOrderProcess() == 2) {
            StatisticsTool.onEvent(activity, "MPUnfinishedClickCount");
            // Unpaid orders with no materials, counting getMaterialNumber plus the
            // mediaMaterialDao count for this order, go to the photo picker. For example, 0 + 0 =
            // 0 takes this branch.
            if (_data.getIsPay() == 0 && (_data.getMaterialNumber() + mediaMaterialDao.querCountByOrderNo(_data.getOrderNo())) <= 0) {
                PhotoPickerActivity_.intent(context).orderItem(_data).isToOngoing(true).startMaterialManager(true).start();
            } else if (_data.getIsPay() == 0 && toForwardDao.toMaterial(_data.getOrderNo())) {
                MaterialManagerActivity_
                        .intent(context)
                        .orderItem(_data)
                        .isToOngoing(true)
                        .isToSubmitRequirement(true)
                        .start();
            } else {
                OngoingActivity_.intent(activity).orderItem(_data).start();
            }
        } else if (_data.getOrderProcess() == 3) {
            // Process 3 reuses the process-2 statistics event.
            StatisticsTool.onEvent(activity, "MPUnfinishedClickCount");
            OngoingActivity_.intent(activity).orderItem(_data).start();
        }


    }

    @Click
    void img_upload() {
        // The picker reports back to the hosting activity with request code 1000.
        PhotoPickerSingleActivity_.intent(activity).orderNo(_data.getOrderNo()).startForResult(1000);
    }

    @Click
    void img_delete() {
        customDialog
                .setTitle(R.string.delete)
                .setContent(R.string.delete_content_order)
                .setOnRightListener(view -> {
                    customDialog.dismiss();
                    deleteOrder();
                })
                .createDialog();
        customDialog.show();
    }

    @Background
    void deleteOrder() {
        // Runs off the UI thread, and the result, which may be null, is handed to the UI-thread
        // method below.
        afterDeleteOrder(myRestClient.deleteOrder(_data.getOrderNo()));
    }

    @UiThread
    void afterDeleteOrder(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        // A null result is reported as no network.
        if (result == null) {
            AndroidTool.showToast(context, R.string.no_net);
        } else if (result.getStatus() == 1) {
            app.ossCenterController.removeListener(this);
            app.ossCenterController.deleteOrder(_data.getOrderNo(), _data.getId());
            ((PendingOrderAdapter) basePagerAdapter).remove(position);
        } else {
            AndroidTool.showToast(context, result.getErrMsg());
        }
    }

    /**
     * Left empty because this row shows only per-order progress.
     */
    @Override
    public void noticeTotalProgress(TotalProgress totalProgress) {

    }

    @Click
    void rl_all_video() {
        MaterialManagerActivity_.intent(activity).orderItem(_data).start();
    }

    @Override
    public void noticeProgressOfOrder(TotalProgress totalProgress) {
        // The strip shows only when this row's order number equals the controller's current order;
        // any other row hides it.
        if (totalProgress != null && _data.getOrderNo().equals(app.ossCenterController.getOrderNo())) {
            // Example: a total of 5, 2 unfinished and progress 60 shows the strip with 60 in the
            // bar and in the text, and loads the background if needed. Progress 100 or 0
            // unfinished hides it.
            if (totalProgress.getTotalCount() != 0 && totalProgress.getUnfinishedNum() != 0 && totalProgress.getCurrentProgress() != 100) {
                rl_all_video.setVisibility(View.VISIBLE);
                media_upload_progress.setProgress(totalProgress.getCurrentProgress());
                txt_upload_progress_to_see.setText(String.format(text_upload_progress_to_see, totalProgress.getCurrentProgress()));
                setBg(backgroundLoaded);
            } else {
                rl_all_video.setVisibility(View.GONE);
            }
        } else {
            rl_all_video.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes so the controller stops calling into a row that has left the window.
        app.ossCenterController.removeListener(this);
        super.onDetachedFromWindow();
    }

}
