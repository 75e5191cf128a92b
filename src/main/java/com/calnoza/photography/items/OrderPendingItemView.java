/*
 * Binds a pending order to a list row and offers upload-material, submit-requirement and delete
 * actions. init shows the cover, title and theme. For order statuses 1 and 2 it also sets the
 * status text and gives the delete dialog its confirm action. Deletion calls the REST service on a
 * background thread; then, on the UI thread, it removes the row and posts "refresh_data" on
 * ottoBus. Uploads open the cloud screen or the material manager, depending on material type, from
 * myOrdersActivity.orderPending, so the request-code-1000 result returns to that fragment.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.CloudActivity_;
import com.calnoza.photography.activities.MaterialManagerActivity_;
import com.calnoza.photography.activities.MyOrdersActivity;
import com.calnoza.photography.activities.SubmitRequirementActivity_;
import com.calnoza.photography.customview.CustomDialog;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.fragment_order_pending_item)
public class OrderPendingItemView extends ItemView<OrderItem> {

    @ViewById
    TextView txt_video_name;
    @ViewById
    TextView txt_video_type;
    @ViewById
    TextView txt_video_statue;
    @ViewById
    TextView txt_submit_requirement;
    @ViewById
    TextView txt_delete_order;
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
    LinearLayout ll_pending;
    @ColorRes
    int app_do_color;
    @Bean
    OttoBus ottoBus;

    /**
     * Assigned by a cast in the constructor, so this row can only be built with a MyOrdersActivity
     * context.
     */
    MyOrdersActivity myOrdersActivity;


    @Override
    protected void init(Object... objects) {
        // Set before deleteOrder can use the client, so REST errors go through myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Material type 1 loads the cover with a placeholder fallback; any other type shows the
        // fixed cloud image.
        if (_data.getOrderMaterialType() != 1) {
            img_photo.setImageResource(R.mipmap.cloud_default);
        } else {
            if (!StringUtils.isEmpty(_data.getCoverUrl())) {
                Glide.with(context).load(_data.getCoverUrl())
                        .thumbnail(0.3f)
                        .placeholder(R.mipmap.order_placeholder)
                        .error(R.mipmap.order_placeholder)
                        .centerCrop()
                        .crossFade()
                        .into(img_photo);
            } else {
                img_photo.setImageResource(R.mipmap.order_placeholder);
            }

        }
        txt_video_name.setText(_data.getFilmTitle());

        if (StringUtils.isEmpty(_data.getFilmThemeTitle())) {
            txt_video_type.setText(R.string.no_select);
        } else {
            txt_video_type.setText("#" + _data.getFilmThemeTitle());
        }
        // Only statuses 1 and 2 set the status text and the dialog's confirm action; other
        // statuses leave both as they were.
        switch (_data.getOrderStatus()) {
            case 1:
            case 2:
                txt_video_statue.setText("等待提交需求");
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
    }

    @Background
    void deleteOrder() {
        // A null result is reported by afterDeleteOrder as no network.
        BaseModel myaccountModels = myRestClient.deleteOrder(_data.getOrderNo());
        afterDeleteOrder(myaccountModels);
    }

    @UiThread
    void afterDeleteOrder(BaseModel myaccountModels) {
        AndroidTool.dismissLoadDialog();
        if (null == myaccountModels) {
            AndroidTool.showToast(context, R.string.no_net);
        } else if (myaccountModels.getStatus() == 1) {
            baseUltimateRecyclerViewAdapter.remove(_data, viewHolder.getAdapterPosition());
            // Posted after the row is removed, so ottoBus subscribers can reload their data.
            ottoBus.post("refresh_data");
        } else {
            AndroidTool.showToast(context, myaccountModels.getErrMsg());
        }
    }

    public OrderPendingItemView(Context context) {
        super(context);
        this.myOrdersActivity = (MyOrdersActivity) context;
    }

    @Click
    void txt_delete_order() {
        // Shows the dialog configured in init; only statuses 1 and 2 give it a confirm action.
        customDialog.show();
    }

    @Click
    void txt_upload_material() {// 上传素材

        // Material type 1 goes to the material manager, with isCantAdd true when the order has a
        // non-empty activityId; any other type goes to the cloud screen.
        if (_data.getOrderMaterialType() != 1) {

            CloudActivity_
                    .intent(myOrdersActivity.orderPending)
                    .orderItem(_data)
                    .startForResult(1000);
        } else {
            MaterialManagerActivity_
                    .intent(myOrdersActivity.orderPending)
                    .orderItem(_data).isCantAdd(!StringUtils.isEmpty(_data.getActivityId()))
                    .startForResult(1000);

        }
    }

    @Click
    void txt_submit_requirement() {// 提交需求
        // Started from the plain context with start rather than for a result, so no result comes
        // back to a fragment; isCantAdd follows the same activityId rule as the material manager.
        SubmitRequirementActivity_
                .intent(context)
                .isCantAdd(!StringUtils.isEmpty(_data.getActivityId()))
                .orderItem(_data)
                .start();
    }

}
