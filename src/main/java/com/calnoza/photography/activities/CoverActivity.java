/*
 * Shows one order's cover: a blurred background, a sharp picture, a category-and-date line and the
 * film name, all built from the OrderItem extra. Tapping change-cover opens the single photo
 * picker with request 1000. When it returns result 3334 with a coverUrl extra, the new URL goes
 * into orderItem and is posted to the server on a background thread. On success the local order
 * record is updated through orderItemDao, both images are reloaded and result 3334 is set for the
 * caller.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flurgle.blurkit.BlurKit;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.OrderItemDao;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.tools.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_cover)
public class CoverActivity extends BaseActivity {

    @ViewById
    ImageView img_bg;

    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_category;
    @ViewById
    TextView txt_film_name;

    @Bean
    OrderItemDao orderItemDao;
    @Extra
    OrderItem orderItem;
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;

    @StringRes
    String category;
    @StringRes
    String no_select_type;

    @Override
    public void afterBaseView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        initData();

        // The category string is a format with two slots: the theme title (or no_select_type when
        // null) and the creation time turned into a date by TimeUtil.
        txt_category.setText(String.format(category, orderItem.getFilmThemeTitle() == null ? no_select_type : orderItem.getFilmThemeTitle(), TimeUtil.toDate(orderItem.getCreateTime())));
        txt_film_name.setText(orderItem.getFilmTitle());
    }

    private void initData() {
        // Blurred copy of the cover serves as the background
        Glide.with(this).load(orderItem.getCoverUrl() + "?x-oss-process=image/resize,h_200").asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false on failure lets Glide go on as usual and leaves img_bg
                // unchanged.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // preload() has no view target, so the bitmap reaches the screen only here,
                // blurred and set on img_bg by hand. Returning false keeps Glide's normal
                // handling.
                img_bg.setImageBitmap(BlurKit.getInstance().blur(resource, 15));
                return false;
            }
        }).preload();
        MyGlide.create(img_picture).load(orderItem.getCoverUrl(), "?x-oss-process=image/resize,h_200", GlideOptions.centerCropTransform().sizeMultiplier(0.8f).placeholder(R.drawable.ic_dashed));
    }

    @Click
    void txt_change_cover() {
        // Request code 1000 ties the picker's reply to onActivityResultChange.
        PhotoPickerSingleActivity_.intent(this).orderNo(orderItem.getOrderNo()).startForResult(1000);
    }

    @Click({R.id.img_bg, R.id.toolbar})
    void img_bg() {
        onBackPressed();
    }

    @OnActivityResult(value = 1000)
    public void onActivityResultChange(int resultCode, @OnActivityResult.Extra("coverUrl") String coverPage) {
        // Only result 3334 counts as a chosen cover. The URL is stored on orderItem first, because
        // requestUpdateOrders reads it from there.
        if (resultCode == 3334) {
            orderItem.setCoverUrl(coverPage);
            requestUpdateOrders();
        }
    }

    @Background
    void requestUpdateOrders() {
        // The user id is written onto the in-memory order as a string. It is also sent as-is in
        // the map.
        orderItem.setUserId(String.valueOf(pre.userId().get()));
        HashMap<String, Object> map = new HashMap<>();
        // The title sent is whatever txt_film_name currently shows, not a value from orderItem.
        map.put("title", txt_film_name.getText().toString());
        map.put("userId", pre.userId().get());
        map.put("coverPageUrl", orderItem.getCoverUrl());
        map.put("orderNo", orderItem.getOrderNo());
        map.put("makePeriod", orderItem.getMakePeriod());
        afterSaveOrder(myRestClient.takeOrder(map));
    }

    @UiThread
    void afterSaveOrder(BaseModelJson<Map<String, String>> data) {
        AndroidTool.dismissLoadDialog();
        if (data == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            // Status 0 shows the server's error message. Any other status in a non-null reply is
            // treated as success.
            if (data.getStatus() == 0) {
                AndroidTool.showToast(this, data.getErrMsg());
            } else {
                StatisticsTool.onEvent(this, "OUPModifyCoverCount");
                orderItem.setFilmTitle(txt_film_name.getText().toString());
                // The local copy gets fixed values: unpayForward "1", orderProcess 2 and
                // isDefaultCoverPageUrl 0. It is then saved so the stored order matches the
                // server.
                orderItem.setUnpayForward("1");
                orderItem.setOrderProcess(2);
                orderItem.setIsDefaultCoverPageUrl(0);
                orderItemDao.updateOrderItem(orderItem);
                // initData reloads both images from the updated cover URL.
                initData();
                Intent intent = new Intent();
                intent.putExtra("coverPage", orderItem.getCoverUrl());
                // The result is set without finishing, so the caller receives 3334 and the
                // coverPage extra whenever the user leaves this screen.
                setResult(3334, intent);
            }
        }
    }
}
