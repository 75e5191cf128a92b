/*
 * Displays one pending order as a list row and handles its actions. bindData fills the cover, a
 * blurred background strip, the title, status, category line and delete button from the bound
 * OrderItem. It also registers the row with the application's upload controller and shows that
 * order's current progress. Later progress arrives through noticeProgressOfOrder while the row is
 * registered; detaching or a successful delete unregisters it. Tapping the card routes by order
 * process and payment state, and delete confirms through a dialog, calls the server off the main
 * thread and removes the row on success.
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

/**
 * The annotations only declare needs; the fields below are filled and the click methods bound by
 * PendingItemView_, so instances are created through that subclass.
 */
@EViewGroup(R.layout.pending_item)
public class PendingItemView extends ItemView<OrderItem> implements ProgressNotice {
    @App
    MyApplication app;
    @Bean
    MyErrorHandler myErrorHandler;
    @ViewById
    ImageView img_picture, img_bg, img_delete;
    @RestService
    MyRestClient myRestClient;
    @Bean
    CustomDialog customDialog;
    @Bean
    MediaMaterialDao mediaMaterialDao;
    @Bean
    ToForwardDao toForwardDao;
    @ViewById
    TextView txt_title, txt_status, txt_upload_progress_to_see, txt_category;
    @ViewById
    FrameLayout rl_all_video;
    @ViewById
    ProgressBar media_upload_progress;
    @StringRes
    String text_upload_progress_to_see;
    @StringRes
    String no_select_type;

    public PendingItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... objects) {
        app.ossCenterController.addNoticeListener(this);
        myRestClient.setRestErrorHandler(myErrorHandler);
        // The cover is fetched as a 400-pixel-high bitmap only to build the blurred background;
        // returning false from both callbacks leaves Glide's own handling in place.
        Glide.with(context)
                .load(_data.getCoverUrl() + "?x-oss-process=image/resize,h_400")
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    // With a 400-pixel-high bitmap the strip starts at y = 400*4/5 = 320 and is
                    // 400/5 = 80 high, then is blurred with radius 15.
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Background is a blurred copy of the cover's bottom fifth
                        img_bg.setImageBitmap(BlurKit.getInstance().blur(Bitmap.createBitmap(resource, 0, resource.getHeight() * 4 / 5, resource.getWidth(), resource.getHeight() / 5), 15));
                        return false;
                    }
                })
                .preload();
        MyGlide.create(img_picture).load(_data.getCoverUrl(), "?x-oss-process=image/resize,h_400", GlideOptions.centerCropTransform());
        txt_title.setText(_data.getFilmTitle());
        txt_status.setText(_data.getOrderStatusTitle());
        // Process 2 marks the status selected and 3 marks it activated; process 1 and any unknown
        // value clear both states.
        if (_data.getOrderProcess() == 1) {
            txt_status.setSelected(false);
            txt_status.setActivated(false);
        } else if (_data.getOrderProcess() == 2) {
            txt_status.setSelected(true);
            txt_status.setActivated(false);
        } else if (_data.getOrderProcess() == 3) {
            txt_status.setSelected(false);
            txt_status.setActivated(true);
        } else {
            txt_status.setSelected(false);
            txt_status.setActivated(false);
        }
        // A null theme title falls back to the no_select_type text; the creation time is formatted
        // by TimeUtil.
        txt_category.setText(getResources().getString(R.string.category, _data.getFilmThemeTitle() == null ? no_select_type : _data.getFilmThemeTitle(), TimeUtil.toDate(_data.getCreateTime())));
        // Pulls the order's progress now so the row is correct without waiting for the next
        // notice.
        noticeProgressOfOrder(app.ossCenterController.getCurrentProgressForOrder(_data.getOrderNo()));
        // Only orders at process 1 can be deleted from the list.
        if (_data.getOrderProcess() == 1)
            img_delete.setVisibility(View.VISIBLE);
        else
            img_delete.setVisibility(View.GONE);
    }

    @Click
    void card_view() {
        // Process 1 opens the material manager to submit requirements, 2 and 3 take their own
        // branches, and any other value does nothing.
        if (_data.getOrderProcess() == 1) {
            StatisticsTool.onEvent(activity, "MPUnpayOrderClickCount");
            MaterialManagerActivity_.intent(activity).isToSubmitRequirement(true).orderItem(_data).start();
        } else if (_data.getOrderProcess() == 2) {
            StatisticsTool.onEvent(activity, "MPUnfinishedClickCount");
            // An unpaid order with no material opens the photo picker first. For example,
            // materialNumber 0 and no locally stored items give 0 + 0 <= 0, so the picker starts
            // and the method returns.
            if (_data.getIsPay() == 0) {
                int materialNumber = _data.getMaterialNumber();
                if (mediaMaterialDao.querCountByOrderNo(_data.getOrderNo()) + materialNumber <= 0) {
                    PhotoPickerActivity_.intent(context).orderItem(_data).isToOngoing(true).startMaterialManager(true).start();
                    return;
                }
            }
            // Otherwise an unpaid order that toForwardDao flags goes to the material manager, and
            // every other case goes to the ongoing screen.
            if (_data.getIsPay() == 0 && toForwardDao.toMaterial(_data.getOrderNo()))
                MaterialManagerActivity_.intent(context).orderItem(_data).isToOngoing(true).isToSubmitRequirement(true).start();
            else
                OngoingActivity_.intent(activity).orderItem(_data).start();
        } else if (_data.getOrderProcess() == 3) {
            StatisticsTool.onEvent(activity, "MPUnfinishedClickCount");
            OngoingActivity_.intent(activity).orderItem(_data).start();
        }
    }

    @Click
    void img_upload() {
        // Request code 1000 tags the picker's result for this order number.
        PhotoPickerSingleActivity_.intent(activity).orderNo(_data.getOrderNo()).startForResult(1000);
    }

    @Click
    void img_delete() {
        // Only the right button deletes; it dismisses the dialog before starting the request.
        customDialog.setTitle(R.string.delete).setContent(R.string.delete_content_order).setOnRightListener(v -> {
                    customDialog.dismiss();
                    deleteOrder();
                }
        ).createDialog();
        customDialog.show();
    }

    @Background
    void deleteOrder() {
        // Runs on a worker thread through the subclass; the server reply, possibly null, is passed
        // to the UI-thread handler.
        afterDeleteOrder(myRestClient.deleteOrder(_data.getOrderNo()));
    }

    @UiThread
    void afterDeleteOrder(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        // A null reply is reported as no network, status 1 means the server deleted the order, and
        // any other status shows the server's error message.
        if (result == null)
            AndroidTool.showToast(context, R.string.no_net);
        else if (result.getStatus() == 1) {
            // Unregisters first so the controller stops notifying this row, then has the
            // controller drop the order and removes the row at this position; the cast requires a
            // PendingOrderAdapter.
            app.ossCenterController.removeListener(this);
            app.ossCenterController.deleteOrder(_data.getOrderNo(), _data.getId());
            ((PendingOrderAdapter) basePagerAdapter).remove(position);
        } else
            AndroidTool.showToast(context, result.getErrMsg());
    }

    @Override
    public void noticeTotalProgress(TotalProgress totalProgress) {

    }

    @Click
    void rl_all_video() {
        MaterialManagerActivity_.intent(activity).orderItem(_data).start();
    }

    @Override
    public void noticeProgressOfOrder(TotalProgress totalProgress) {
        // The progress strip shows only for the order the controller is currently handling; null
        // progress or another order's number hides it.
        if (totalProgress == null || !_data.getOrderNo().equals(app.ossCenterController.getOrderNo())) {
            rl_all_video.setVisibility(View.GONE);
        } else if (totalProgress.getTotalCount() == 0 || totalProgress.getUnfinishedNum() == 0 || totalProgress.getCurrentProgress() == 100)
            rl_all_video.setVisibility(View.GONE);
        else {
            // Reached only with work outstanding: a non-zero total, unfinished items and progress
            // other than 100. For example, progress 42 sets the bar to 42 and formats 42 into the
            // label.
            rl_all_video.setVisibility(View.VISIBLE);
            media_upload_progress.setProgress(totalProgress.getCurrentProgress());
            txt_upload_progress_to_see.setText(String.format(text_upload_progress_to_see, totalProgress.getCurrentProgress()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops progress notices once the row leaves the window.
        app.ossCenterController.removeListener(this);
        super.onDetachedFromWindow();
    }
}
