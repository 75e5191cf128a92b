/*
 * Lists coupons passed in as an extra and, in the enable_coupon mode, lets the user pick one to
 * return to the caller. afterRecyclerView hands the adapter the mode string and the list, then
 * handles taps; taps in any other mode do nothing.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.BaseRecyclerViewAdapter;
import com.calnoza.photography.adapters.CouponAdapter;
import com.calnoza.photography.model.Coupon;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_coupon)
public class CouponActivity extends BaseRecyclerViewActivity<Coupon> {

    /**
     * Stores the injected adapter in the base-class field that afterRecyclerView uses.
     */
    @Bean
    void setAdapter(CouponAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Extra
    ArrayList<Coupon> coupons;
    @Extra
    String witchMethod;
    @Extra
    int couponCount;

    @Override
    protected void afterRecyclerView() {
        // The adapter receives the mode string and the coupons extra before the click listener is
        // attached.
        myAdapter.getMoreData(witchMethod, coupons);
        myAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Object object, int position) {
                Coupon coupon = (Coupon) object;
                if ("enable_coupon".equals(witchMethod)) {
                    // Picking an available, unselected coupon returns result code 1111 with its
                    // price, code, amount and description plus the unchanged couponCount, then
                    // closes the screen.
                    if (coupon.isAvailable() && !coupon.isSelected()) {
                        coupon.setSelected(true);
                        // A non-null payload makes RecyclerView call the payload-aware bind for
                        // that row, which the adapter can use for a partial update.
                        myAdapter.notifyItemChanged(position, "leo");
                        Intent intent = new Intent();
                        intent.putExtra("price", coupon.getDiscountPrice());
                        intent.putExtra("isUse", true);
                        intent.putExtra("couponCount", couponCount);
                        intent.putExtra("couponCode", coupon.getDiscountCouponUserId());
                        intent.putExtra("discountAmount", coupon.getDiscountAmount());
                        intent.putExtra("couponDescription", coupon.getDiscountCouponDescription());
                        setResult(1111, intent);
                        finish();
                    } else if (coupon.isAvailable() && coupon.isSelected()) {
                        coupon.setSelected(false);
                        myAdapter.notifyItemChanged(position, "leo");
                        Intent intent = new Intent();
                        intent.putExtra("couponCount", couponCount);
                        setResult(2222, intent);
                    }
                }
            }
        });
    }

}
