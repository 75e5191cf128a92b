/*
 * Lists coupons in two modes picked by the first argument to getMoreData. "my_coupon" asks the
 * server for the current user's coupons, and "enable_coupon" wraps a list the caller already has.
 * notifyUI shows or hides empty_view depending on whether the list is empty.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.items.CouponItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Coupon;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class CouponAdapter extends BaseRecyclerViewAdapter<Coupon> {
    /**
     * Bound by id once a view containing R.id.empty_view is attached; it is null until then.
     */
    @ViewById
    TextView empty_view;
    @Override
    public void getMoreData(Object... objects) {
        // A missing or unrecognized first argument leaves this empty result as the reply.
        BaseModelJson<List<Coupon>> restResult = new BaseModelJson<>();

        if (objects.length > 0) {
            switch (objects[0].toString()) {
                case "my_coupon":
                    // The user id comes from the stored userId preference.
                    restResult = myRestClient.getUserCoupon(pre.userId().get());
                    break;
                case "enable_coupon":
                    // objects[1] must be a List<Coupon>; status 1 is the value
                    // BaseUltimateRecyclerViewAdapter treats as success.
                    restResult.setData((List<Coupon>) objects[1]);
                    restResult.setStatus(1);
                    break;
            }
        }

        afterGetMoreData(restResult);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return CouponItemView_.build(context);
    }

    @Override
    protected void notifyUI(List<Coupon> list) {
        if (list.size() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setText(R.string.text_no_coupon);
            empty_view.setVisibility(View.VISIBLE);
        }
    }

}
