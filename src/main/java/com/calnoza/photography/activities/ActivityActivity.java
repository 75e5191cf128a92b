/*
 * On display, it shows the order summary from the passed ActivityModel and fetches the user's
 * material list on a background thread, then applies the list on the UI thread. The order button
 * opens the requirement screen for an existing order. With no order, it shows a loading dialog and
 * asks the server to create one. A created order is stored back into activityModel and the summary
 * is redrawn before the requirement screen opens.
 */
package com.calnoza.photography.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * A campaign the user has joined: the material uploaded for it and its order. The button opens
 * the order's requirement while the order is not yet submitted, making the order first if the
 * campaign has none.
 */
@EActivity(R.layout.activity_activity)
public class ActivityActivity extends BaseActivity {

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    TextView txt_order;
    @ViewById
    Button btn_order;
    @ViewById
    TextView txt_material_count;
    @ViewById
    ListView lv_material;

    @StringRes
    String campaign_order;
    @StringRes
    String campaign_material_count;

    @Extra
    ActivityModel activityModel;

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @Override
    protected void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        myTitleBar.setTitle(activityModel.getName());
        showOrder();
        getMaterials();
    }

    private void showOrder() {
        OrderItem order = activityModel.getOrders();
        if (order == null) {
            txt_order.setText(R.string.campaign_no_order);
        } else {
            // campaign_order takes two strings, the film title and then the status title; a null
            // title becomes an empty string so the text never reads "null".
            txt_order.setText(String.format(campaign_order,
                    order.getFilmTitle() == null ? "" : order.getFilmTitle(),
                    order.getOrderStatusTitle() == null ? "" : order.getOrderStatusTitle()));
            // Statuses 1 and 2 are the orders still being written; later ones are followed from
            // the order list.
            if (order.getOrderStatus() != null && order.getOrderStatus() > 2) {
                // showOrder never makes the button visible again, so once hidden it stays hidden
                // for the life of this screen.
                btn_order.setVisibility(View.GONE);
            }
        }
    }

    @Background
    void getMaterials() {
        // The campaign id is sent as a string together with the stored user id; the call blocks,
        // which is why it runs on a background thread.
        afterGetMaterials(myRestClient.getMaterials(String.valueOf(activityModel.getId()), pre.userId().get()));
    }

    @UiThread
    void afterGetMaterials(BaseModelJson<List<UserMaterialDTO>> result) {
        // A null result, a status other than 1 or missing data leaves the count and the list as
        // the layout has them.
        if (result == null || result.getStatus() != 1 || result.getData() == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (UserMaterialDTO item : result.getData()) {
            String name = item.getMaterialName();
            // Without a name, the last segment of the material's URL stands for it.
            if (TextUtils.isEmpty(name)) {
                String url = item.getMaterialUrl();
                // For example, "a/b/beach.mp4" gives "beach.mp4"; a URL with no slash is used
                // whole, because lastIndexOf returns -1 and substring then starts at 0.
                name = TextUtils.isEmpty(url) ? "" : url.substring(url.lastIndexOf("/") + 1);
            }
            names.add(name);
        }
        // The count is the number of entries, which equals the server list's size because even an
        // empty name is added.
        txt_material_count.setText(String.format(campaign_material_count, names.size()));
        lv_material.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Click
    void btn_order() {
        OrderItem order = activityModel.getOrders();
        if (order != null) {
            SubmitRequirementActivity_.intent(this).orderItem(order).start();
        } else {
            // The dialog stays up until afterMakeOrder dismisses it, which it does on every
            // outcome.
            AndroidTool.showLoadDialog(this);
            makeOrder();
        }
    }

    @Background
    void makeOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityModel.getId());
        map.put("userId", pre.userId().get());
        afterMakeOrder(myRestClient.initActivityMakeOrder(map));
    }

    @UiThread
    void afterMakeOrder(BaseModelJson<OrderItem> result) {
        AndroidTool.dismissLoadDialog();
        // A null result is reported as a network failure.
        if (result == null) {
            AndroidTool.showToast(this, R.string.net_fail);
        } else if (result.getStatus() == 1) {
            // Storing the order means the next tap opens it directly instead of creating another
            // one.
            activityModel.setOrders(result.getData());
            showOrder();
            SubmitRequirementActivity_.intent(this).orderItem(result.getData()).start();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }
}
