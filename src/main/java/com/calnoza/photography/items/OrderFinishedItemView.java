/*
 * Binds a finished order to a list row and drives the download of its sample through
 * ossDownloadCenterController. init shows the cover, title, theme and comment label. It reads the
 * item's download state: states 1, 3 and 4 show the progress panel with downloading, paused or
 * failed text, state 2 shows a disabled "downloaded" button, and any other state hides the panel.
 * Click handlers write the new state onto the item before calling the controller. The controller
 * reports back through onStateChange and uploadFail, which reach this row because init registers
 * it as the item's progress listener. Delete is set up only for order status 7; it runs the REST
 * call off the UI thread and removes the row on success.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.EvaluationEDitorActivity_;
import com.calnoza.photography.activities.MyOrdersActivity;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.listener.ItemStateChangeListener;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.ossmanager.OssDownloadCenterController;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.fragment_order_finish_item)
public class OrderFinishedItemView extends ItemView<OrderItem> implements ItemStateChangeListener {

    @ViewById
    TextView txt_download;
    @ViewById
    TextView txt_comment;
    @ViewById
    TextView txt_video_name;
    @ViewById
    TextView txt_video_type;
    @ViewById
    TextView txt_version;
    @ViewById
    ImageView img_photo;
    @Pref
    MyPrefs_ pre;
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;
    @Bean
    CustomDialog customDialog;
    @ViewById
    ProgressBar media_download_progress;
    @ViewById
    LinearLayout video_download;
    @ViewById
    TextView video_download_info;
    @ViewById
    TextView video_download_ctr;
    @StringRes
    String downloading;
    @StringRes
    String has_download;
    @StringRes
    String version_date;
    @StringRes
    String to_comment;
    @StringRes
    String look_comment;
    @StringRes
    String click_pause;
    @StringRes
    String click_continue;
    @StringRes
    String text_download_fail;
    @StringRes
    String text_download_fail_restart;
    @StringRes
    String text_has_downloaded;
    @ColorRes
    int app_do_color;
    @Bean
    OssDownloadCenterController ossDownloadCenterController;
    MyOrdersActivity myOrdersActivity;
    String whichFragment;
    @Bean
    OttoBus ottoBus;
    /**
     * The item this row last registered itself on as progress listener; kept so that binding a
     * different item can unregister from the previous one.
     */
    private OrderItem listenedItem;

    @Override
    protected void init(Object... objects) {
        // Set before any REST call this row makes, such as deleteOrder, so failures go through
        // myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        if (null != objects && objects.length > 0) {
            // The first extra argument names the hosting list; txt_comment compares it with "0" to
            // choose which fragment starts the editor.
            whichFragment = (String) objects[0];
        }
        // The sample cover takes priority over the order cover; with neither URL, no image load is
        // started.
        if (!StringUtils.isEmpty(_data.getSampleCoverPageUrl())) {
            Glide.with(context).load(_data.getSampleCoverPageUrl())
                    .thumbnail(0.3f)
                    .centerCrop()
                    .crossFade()
                    .into(img_photo);
        } else if (!StringUtils.isEmpty(_data.getCoverUrl())) {
            Glide.with(context).load(_data.getCoverUrl())
                    .thumbnail(0.3f)
                    .centerCrop()
                    .crossFade()
                    .into(img_photo);
        }
        // The item keeps a reference to this view and its current adapter position, so callbacks
        // reach whichever row last bound the item; the item this row showed before lets it go.
        if (listenedItem != null && listenedItem != _data) {
            listenedItem.setItemProgressListener(null);
        }
        listenedItem = _data;
        _data.setItemProgressListener(this);
        // The adapter position is stored on the item; onStateChange and uploadFail receive a
        // position but do not use it.
        _data.setPosition(viewHolder.getAdapterPosition());
        txt_video_name.setText(_data.getFilmTitle());
        // -1为待更新，待下载
        if (-1 == _data.getDownloadState()) {
            // -1 means the state is not yet known, so the controller is asked to resolve it for
            // this item; the state is read again on the next line, so the branches below see
            // whatever state that call leaves on the item.
            ossDownloadCenterController.orderDownLoadTaskStateInfo(_data);
        }
        int downloadState = _data.getDownloadState();
        if (1 == downloadState || 3 == downloadState || 4 == downloadState) {//下载中 暂停 重试

            // Re-enabled here because state 2 disables the button, and this row may have shown a
            // state-2 item before.
            txt_download.setEnabled(true);
            showDownload(true);
            media_download_progress.setProgress(_data.getCurrentPercent());
            if (1 == downloadState) {//下载中
                // downloading is a format string filled with the percent, so an item at 42 shows
                // its text with 42 in place.
                video_download_info.setText(String.format(downloading, _data.getCurrentPercent()));
                video_download_ctr.setText(click_pause);
            } else if (3 == downloadState) {//暂停
                video_download_info.setText(String.format(text_has_downloaded, _data.getCurrentPercent()));
                video_download_ctr.setText(click_continue);
            } else {
                video_download_ctr.setText(text_download_fail_restart);
                video_download_info.setText(text_download_fail);
            }

        } else if (2 == downloadState) {

            txt_download.setText(has_download);
            txt_download.setEnabled(false);
            showDownload(false);
        } else {
            showDownload(false);
        }
        if (StringUtils.isEmpty(_data.getFilmThemeTitle())) {
            txt_video_type.setText(R.string.no_select);
        } else {
            txt_video_type.setText("#" + _data.getFilmThemeTitle());
        }
        // Only status 7 fills the version line with the sample version and the accept time
        // formatted by TimeUtil.toDate, and gives the delete dialog its confirm action.
        switch (_data.getOrderStatus()) {
            case 7:
                txt_version.setText(String.format(version_date, _data.getSampleVersion(), TimeUtil.toDate(_data.getSampleAcceptTime())));
                customDialog.setTitle(R.string.delete)
                        .setContent(R.string.delete_content_order)
                        .setOnRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                // Dismissed first, then the delete request runs on a background
                                // thread.
                                deleteOrder();
                            }
                        }).createDialog();

                break;
            default:
                break;
        }

        txt_comment.setText(_data.isOrderCommentStatus() ? look_comment : to_comment);

    }

    @Background
    void deleteOrder() {
        // A null result is treated by afterDeleteOrder as no network.
        BaseModel myaccountModels = myRestClient.deleteOrder(_data.getOrderNo());
        afterDeleteOrder(myaccountModels);
    }

    @UiThread
    void afterDeleteOrder(BaseModel myaccountModels) {
        // Runs for every outcome before the result is examined.
        AndroidTool.dismissLoadDialog();
        if (null == myaccountModels) {
            AndroidTool.showToast(context, R.string.no_net);
        } else if (myaccountModels.getStatus() == 1) {
            // Status 1 means success; the row is removed at its current adapter position rather
            // than a stored one.
            baseUltimateRecyclerViewAdapter.remove(_data, viewHolder.getAdapterPosition());
        } else {
            AndroidTool.showToast(context, myaccountModels.getErrMsg());
        }
    }

    public OrderFinishedItemView(Context context) {
        super(context);
        // The context must be a MyOrdersActivity, since txt_comment reads its fragments; any other
        // context makes this cast throw.
        this.myOrdersActivity = (MyOrdersActivity) context;
    }

    @Click
    void txt_delete_order_finished() {
        // Shows the dialog set up in init; only status 7 gives it a confirm action in this class.
        customDialog.show();
    }

    @Click
    void txt_comment() {
        // The editor is started from the all-orders fragment when whichFragment is "0", otherwise
        // from orderFinished, so the result for request code 1000 goes back to that fragment.
        if ("0".equals(whichFragment)) {
            EvaluationEDitorActivity_
                    .intent(myOrdersActivity.allOrder)
                    .orderItem(_data)
                    .startForResult(1000);
        } else {
            EvaluationEDitorActivity_
                    .intent(myOrdersActivity.orderFinished)
                    .orderItem(_data)
                    .startForResult(1000);
        }
    }

    @Click
    void txt_download() {
        final String downloadUrl = _data.getSampleUrl();
        // Without a sample URL the click does nothing; otherwise state 1 is set before the start
        // call, so a rebind shows the downloading panel, while the panel on this row first appears
        // with the next onStateChange.
        if (!StringUtils.isEmpty(downloadUrl)) {

            _data.setDownloadState(1);

            ossDownloadCenterController.startDownLoadTask(_data);
        }
    }

    @Click
    void video_download_ctr() {

        // Toggles between pause (1 to 3) and resume (3 to 1); state 4 restarts and sets the
        // state back to 1.
        if (_data.getDownloadState() == 1) {// 下载中
            //暂停下载
            _data.setDownloadState(3);
            video_download_ctr.setText(click_continue);
            video_download_info.setText(String.format(text_has_downloaded, _data.getCurrentPercent()));
            // The text is switched before the controller is told, so the row shows the paused text
            // at once.
            ossDownloadCenterController.pauseDownloadingTask(_data);
        } else if (_data.getDownloadState() == 3) {
            //继续下载
            _data.setDownloadState(1);
            video_download_ctr.setText(click_pause);
            video_download_info.setText(String.format(downloading, _data.getCurrentPercent()));
            ossDownloadCenterController.startDownLoadTask(_data);
        } else if (_data.getDownloadState() == 4) {
            //重试下载
            _data.setDownloadState(1);
            video_download_ctr.setText(click_pause);
            video_download_info.setText(String.format(downloading, _data.getCurrentPercent()));
            // A retry uses the same start call as continuing from a pause.
            ossDownloadCenterController.startDownLoadTask(_data);
        }
    }

    @UiThread
    @Override
    public void onStateChange(int position, int progress) {

        // At 100 or above the item is marked done (percent 100, state 2), the panel is hidden and
        // the button disabled; a progress of 100 leaves txt_download reading has_download.
        if (progress >= 100) {
            _data.setCurrentPercent(100);
            _data.setDownloadState(2);
            video_download_info.setText(String.format(downloading, progress));
            media_download_progress.setProgress(100);
            showDownload(false);
            txt_download.setText(has_download);
            txt_download.setEnabled(false);
        } else {
            // Each update is written onto the item, so a later bind restores the bar from
            // getCurrentPercent.
            _data.setCurrentPercent(progress);
            media_download_progress.setProgress(progress);
            video_download_info.setText(String.format(downloading, progress));
            showDownload(true);
            video_download_ctr.setText(click_pause);
        }
    }

    /**
     * The download panel and the theme and version lines share the row: true shows the panel and
     * hides both lines, false does the reverse.
     */
    private void showDownload(boolean b) {

        if (b) {
            video_download.setVisibility(View.VISIBLE);
            media_download_progress.setVisibility(View.VISIBLE);
            txt_video_type.setVisibility(View.GONE);
            txt_version.setVisibility(View.GONE);
        } else {
            video_download.setVisibility(View.GONE);
            media_download_progress.setVisibility(View.GONE);
            txt_video_type.setVisibility(View.VISIBLE);
            txt_version.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    @Override
    public void uploadFail(int position) {
        // A failure reported while paused keeps state 3 and its continue text; any other state
        // becomes 4 with the restart text. The state is saved to the controller's store either
        // way, so the next bind shows the same choice.
        if (_data.getDownloadState() != 3) {
            video_download_ctr.setText(text_download_fail_restart);
            video_download_info.setText(text_download_fail);
            _data.setDownloadState(4);
            ossDownloadCenterController.updateDownLoadStateDB(_data, 4);
        } else {
            _data.setDownloadState(3);
            video_download_info.setText(String.format(text_has_downloaded, _data.getCurrentPercent()));
            video_download_ctr.setText(click_continue);
            ossDownloadCenterController.updateDownLoadStateDB(_data, 3);
        }
    }
}
