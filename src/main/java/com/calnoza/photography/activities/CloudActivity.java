/*
 * Manages the cloud-disk links attached to an order: it lists existing links, adds a link typed or
 * pasted from the clipboard, and deletes one after a long-press confirmation. Each REST call runs
 * in a @Background method and hands its reply to a matching @UiThread method. The order number
 * lives in app.ossCenterController. When it is empty, the order is saved first to get one, and
 * later adds go straight to the link call. One shared Intent carries result code 1111 back to the
 * caller, and at finish it also carries the current item count.
 */
package com.calnoza.photography.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.CloudAdapter;
import com.calnoza.photography.customview.ClearEditText;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.tools.AndroidTool;

import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_cloud)
public class CloudActivity extends BaseRecyclerViewActivity<UserMaterialDTO> {
    @Extra
    OrderItem orderItem;
    @ViewById
    ClearEditText cloud_address;
    @SystemService
    ClipboardManager clipboardManager;
    @StringRes
    String text_ok;
    @Extra
    boolean toSubmitRequirement;
    @ColorRes
    int app_do_color, app_bg;
    /**
     * Shared result intent: every setResult here passes this same object, and finish adds the item
     * count to it.
     */
    Intent intent = new Intent();

    @Bean
    void setAdapter(CloudAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    protected void afterRecyclerView() {
        // The material type is set on the order item up front so that a later saveOrderDetail
        // sends it with the order.
        orderItem.setOrderMaterialType(2);
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Seeds the shared controller with the incoming order number, which can be empty for a new
        // order.
        app.ossCenterController.setOrderNo(orderItem.getOrderNo());
        myTitleBar.setTitle(R.string.cloud_disk_manager);
        myTitleBar.setRightText(text_ok);
        myTitleBar.setRightTextColor(app_do_color);
        myTitleBar.setRightTextOnClickListener((View v) -> {
            // Confirming needs at least one link. When opened for a requirement, the screen moves
            // on to SubmitRequirementActivity_ instead of setting a result.
            if (myAdapter.getItems().size() > 0) {
                if (toSubmitRequirement)
                    SubmitRequirementActivity_.intent(CloudActivity.this).isNew(true).orderItem(orderItem).start();
                else {
                    setResult(1111, intent);
                }
                finish();
            } else {
                AndroidTool.showToast(CloudActivity.this, "请添加云盘链接");
            }
        });
        myAdapter.setOnItemLongClickListener((viewHolder, o, position) -> {
            UserMaterialDTO obj = (UserMaterialDTO) o;
            customDialog.setTitle(R.string.delete).setContent(R.string.delete_content).setOnRightListener(view1 -> {
                customDialog.dismiss();
                deleteCloudDiskLink(viewHolder, obj);
            }).setOnLeftListener(view1 -> customDialog.dismiss()).createDialog();
            customDialog.show();
        });
        // Passes an empty string rather than null when no order number exists yet.
        myAdapter.getMoreData(StringUtils.isEmpty(app.ossCenterController.getOrderNo()) ? "" :
                app.ossCenterController.getOrderNo());
    }

    @Override
    public void onResume() {
        // Pastes the clipboard's first text item, if there is one, into the link field. The clip
        // is then replaced with empty text so the same link is not pasted again on the next
        // resume.
        if (clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0 && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
            cloud_address.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText());
            cloud_address.setSelection(cloud_address.getText().toString().length());
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
        super.onResume();
    }

    @Background
    void deleteCloudDiskLink(RecyclerView.ViewHolder viewHolder, UserMaterialDTO userMaterialDTO) {
        BaseModel material = myRestClient.deleteClouddiskLink(userMaterialDTO.getId());
        afterDeleteCloudDiskLink(viewHolder, material, userMaterialDTO);
    }

    @UiThread
    void afterDeleteCloudDiskLink(RecyclerView.ViewHolder viewHolder, BaseModel material, UserMaterialDTO userMaterialDTO) {
        AndroidTool.dismissLoadDialog();
        if (material == null) {
            AndroidTool.showToast(CloudActivity.this, R.string.no_net);
        } else if (1 == material.getStatus()) {
            // The position is read from the view holder now, not taken from the long-press,
            // because links inserted at index 0 while the request ran can shift items.
            myAdapter.remove(userMaterialDTO, viewHolder.getAdapterPosition());
            setResult(1111, intent);
        }
    }

    @Click
    void txt_add_cloud_link() {
        String cloudLink = cloud_address.getText().toString();
        if (!TextUtils.isEmpty(cloudLink)) {
            // Without an order number the order is saved first, and its reply supplies the number
            // before the link is added.
            if (TextUtils.isEmpty(app.ossCenterController.getOrderNo())) {
                // A load dialog is shown on this path too; afterSaveOrder dismisses it.
                AndroidTool.showLoadDialog(this);
                saveOrderDetail(cloudLink);
            } else {
                AndroidTool.showLoadDialog(this);
                addCloudLink(cloudLink);
            }
        } else {
            AndroidTool.showToast(CloudActivity.this, R.string.please_input_cloud);
        }
    }

    @Background
    void saveOrderDetail(String cloudLink) {
        // Fills in the fields the save request needs from the film fields. A missing film time is
        // sent as a duration of 0.
        orderItem.setUserId(pre.userId().get() + "");
        orderItem.setOrderStatus(1);
        orderItem.setFilmCategory(orderItem.getFilmTheme());
        orderItem.setProjectDuration(orderItem.getFilmTime() == null ? 0 : orderItem.getFilmTime());
        orderItem.setFromPlatform(4);
        orderItem.setTitle(orderItem.getFilmTitle());
        afterSaveOrder(myRestClient.saveOrderDetail(orderItem), cloudLink);
    }

    @UiThread
    void afterSaveOrder(BaseModelJson<Map<String, String>> result, String cloudLink) {
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(CloudActivity.this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            // Stores the new number on both the order item and the controller, so the next add
            // skips the save step.
            orderItem.setOrderNo(result.getData().get("orderNo"));
            app.ossCenterController.setOrderNo(orderItem.getOrderNo());
            addCloudLink(cloudLink);
        } else {
            AndroidTool.showToast(CloudActivity.this, result.getErrMsg());
        }
    }

    @Background
    void addCloudLink(String cloudLink) {
        // Builds the upload from the stored user id and the controller's order number, which is
        // set by this point on both paths.
        int userId = pre.userId().get();
        UserMaterialDTO add = new UserMaterialDTO();
        add.setUserId(userId);
        add.setOrderNo(app.ossCenterController.getOrderNo());
        add.setUrl(cloudLink);
        afterAddCloudLink(myRestClient.addMaterialUrl(add));
    }

    @UiThread
    void afterAddCloudLink(BaseModelJson<UserMaterialDTO> orderMaterialUpload) {
        AndroidTool.dismissLoadDialog();
        if (orderMaterialUpload != null) {
            if (1 == orderMaterialUpload.getStatus()) {
                UserMaterialDTO add = orderMaterialUpload.getData();
                if (add != null) {
                    // New links go to the top of the list, and the field is cleared only when the
                    // server returned the item.
                    myAdapter.insert(add, 0);
                    cloud_address.setText("");
                }
                // Counts added links on the order item: null becomes 1, and 3 becomes 4.
                orderItem.setMaterialUrlNumber(orderItem.getMaterialUrlNumber() != null ? orderItem.getMaterialUrlNumber() + 1 : 1);
                setResult(1111, intent);
            } else {
                AndroidTool.showToast(CloudActivity.this, orderMaterialUpload.getErrMsg());
            }
        } else {
            AndroidTool.showToast(CloudActivity.this, R.string.no_net);
        }
    }

    @Override
    public void finish() {
        // The count is added last so any result set earlier carries the final item count, e.g. 2
        // when three links were loaded and one was deleted.
        intent.putExtra("materialNum", myAdapter.getItemCount());
        super.finish();
    }
}
