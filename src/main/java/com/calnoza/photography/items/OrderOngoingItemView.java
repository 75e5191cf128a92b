/*
 * Binds an in-progress order to a list row, showing its cover, title and theme tag, plus a price
 * for statuses 5 and 6 only; txt_chat opens the order's team screen.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.MyTeamActivity_;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.fragment_order_ongoing_item)
public class OrderOngoingItemView extends ItemView<OrderItem> {

    @ViewById
    TextView txt_video_name;
    @ViewById
    TextView txt_video_type;
    @ViewById
    TextView txt_price;
    @ViewById
    ImageView img_photo;
    @Pref
    MyPrefs_ pre;
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;

    @Override
    protected void init(Object... objects) {
        // Set before any REST call made through myRestClient, so its errors go through
        // myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Orders with a material type other than 1 get a fixed cloud image. Type 1 loads the cover
        // URL, showing order_placeholder while loading, on error, or when there is no URL.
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
            txt_video_type.setText("未选择");
        } else {
            // A theme title "Wedding" is shown as "#Wedding".
            txt_video_type.setText("#" + _data.getFilmThemeTitle());
        }
        // For other statuses txt_price is cleared, so a recycled row does not keep an earlier
        // price.
        switch (_data.getOrderStatus()) {
            case 5:
            case 6:
                // The amount is shown after a yuan sign, so an amount of 199 shows as "￥199".
                txt_price.setText("￥" + _data.getAmount());
                break;
            default:
                txt_price.setText("");
                break;
        }

    }

    public OrderOngoingItemView(Context context) {
        super(context);
    }

    @Click
    void txt_chat() {
        // The team screen is chosen by the order's tid; the other three arguments are passed as
        // null.
        MyTeamActivity_.start(context, _data.getTid(), null, null, null, MyTeamActivity_.class);
    }

}
