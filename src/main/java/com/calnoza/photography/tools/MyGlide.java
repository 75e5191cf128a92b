package com.calnoza.photography.tools;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Thin wrappers over Glide; param is added only to remote addresses.
 */
public class MyGlide {
    /**
     * 加载Glide图片
     *
     * @param context  上下文
     * @param imageUrl 图片地址
     * @param param    参数
     * @return 请求
     */
    public static DrawableTypeRequest<String> load(Context context, String imageUrl, String param) {
        if (imageUrl != null && imageUrl.contains("http")) {
            return Glide.with(context).load(imageUrl + param);
        } else {
            return Glide.with(context).load(imageUrl);
        }
    }

    /**
     * 加载Glide图片
     *
     * @param context  上下文
     * @param imageUrl 图片地址
     * @return 请求
     */
    public static DrawableTypeRequest<String> load(Context context, String imageUrl) {
        return Glide.with(context).load(imageUrl);
    }

    /**
     * 加载Glide图片
     *
     * @param fragment 当前frgamnet
     * @param imageUrl 图片地址
     * @param param    参数
     * @return 请求
     */
    public static DrawableTypeRequest<String> load(Fragment fragment, String imageUrl, String param) {
        if (imageUrl != null && imageUrl.contains("http")) {
            return Glide.with(fragment).load(imageUrl + param);
        } else {
            return Glide.with(fragment).load(imageUrl);
        }
    }

    /**
     * 加载Glide图片
     *
     * @param fragment 当前frgamnet
     * @param imageUrl 图片地址
     * @return 请求
     */
    public static DrawableTypeRequest<String> load(Fragment fragment, String imageUrl) {
        return Glide.with(fragment).load(imageUrl);
    }
}
