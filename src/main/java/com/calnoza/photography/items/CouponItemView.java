/*
 * Fills a coupon row. It shows the value panel that matches the coupon type, the name,
 * description, expiry date and days left, dims unavailable coupons, and shows a check mark when
 * the coupon is selected. A full bind happens only when the base class's payloads list is empty.
 * Otherwise only the check mark is refreshed.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.Coupon;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.acitivity_coupon_item)
public class CouponItemView extends ItemView<Coupon> {
    @ViewById
    LinearLayout ll_discount;
    @ViewById
    LinearLayout ll_cash;
    @ViewById
    LinearLayout ll_root;
    @ViewById
    TextView txt_discount;
    @ViewById
    TextView text_price;
    @ViewById
    TextView txt_min_use;
    @ViewById
    TextView txt_coupon_title;
    @ViewById
    TextView txt_coupon_limit;
    @ViewById
    TextView txt_coupon_leave;
    @ViewById
    ImageView img_coupon_checked;

    @StringRes
    String text_coupon_limit;
    @StringRes
    String text_coupon_leave_day;

    public CouponItemView(Context context) {
        super(context);
    }


    @Override
    protected void init(Object... objects) {
        // An empty payloads list means a full bind. A non-empty list skips straight to the
        // check-mark line below, leaving the texts as they were.
        if (payloads.isEmpty()) {
            // Types 1 and 3 show the cash panel with the amount. Types 2 and 4 show the discount
            // panel. Any other type leaves both panels' visibility and text unchanged, which in a
            // reused row can still be the previous coupon's.
            switch (_data.getDiscountCouponType()) {
                case 1:
                    ll_discount.setVisibility(View.GONE);
                    ll_cash.setVisibility(View.VISIBLE);
                    text_price.setText(AndroidTool.subZeroAndDot(_data.getDiscountCouponDiscount()));
                    break;
                case 2:
                    ll_discount.setVisibility(View.VISIBLE);
                    ll_cash.setVisibility(View.GONE);
                    // The discount is multiplied by 10 before formatting, so a stored 0.8 is
                    // passed as roughly 8.0.
                    txt_discount.setText(AndroidTool.subZeroAndDot(_data.getDiscountCouponDiscount() * 10));
                    break;
                case 3:
                    ll_discount.setVisibility(View.GONE);
                    ll_cash.setVisibility(View.VISIBLE);
                    // Type 3 hands the amount to the helper as a String rather than as a number.
                    text_price.setText(AndroidTool.subZeroAndDot(String.valueOf(_data.getDiscountCouponDiscount())));
                    break;
                case 4:
                    ll_discount.setVisibility(View.VISIBLE);
                    ll_cash.setVisibility(View.GONE);
                    txt_discount.setText(AndroidTool.subZeroAndDot(_data.getDiscountCouponDiscount() * 10));
                    break;
            }
            txt_min_use.setText(_data.getDiscountCouponName());
            txt_coupon_title.setText(_data.getDiscountCouponDescription());
            // Fills the limit and days-left format strings with the expiry date and the remaining
            // days.
            txt_coupon_limit.setText(String.format(text_coupon_limit, TimeUtil.toDate(_data.getMaturityTime())));
            txt_coupon_leave.setText(String.format(text_coupon_leave_day, _data.getResidueDays()));
            // Both branches set the alpha, so a reused row never keeps the previous coupon's
            // dimming.
            if (_data.isAvailable()) {
                ll_root.setAlpha(1.0f);
            } else {
                ll_root.setAlpha(0.5f);
            }
        }
        // Sits outside the payload check, so selection changes show even on partial updates.
        img_coupon_checked.setVisibility(_data.isSelected() ? View.VISIBLE : View.GONE);
    }
}
