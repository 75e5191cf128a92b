/*
 * Builds a Glide request for one ImageView. Each load overload starts a request from the view's
 * context for a URL, file or drawable resource. The into method then turns the GlideOptions into a
 * crop transformation, an optional video-frame decoder, a size multiplier and placeholder and
 * error pictures, and loads the result into the view. The instance holds only the view, so it can
 * serve several loads.
 */
package com.calnoza.photography.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.calnoza.photography.glide.progress.GlideOptions;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Loads a picture into one ImageView with the given options:
 * {@code MyGlide.create(imageView).load(url, GlideOptions.centerCropTransform())}.
 */
public class MyGlide {

    private final ImageView imageView;

    private MyGlide(ImageView imageView) {
        this.imageView = imageView;
    }

    public static MyGlide create(ImageView imageView) {
        return new MyGlide(imageView);
    }

    public void load(String url, GlideOptions options) {
        // Glide.with takes the view's context, so when that context is an activity the request
        // follows the activity's lifecycle.
        into(Glide.with(imageView.getContext()).load(url), options);
    }

    /** The OSS processing parameter is added to web addresses only, as in tools.MyGlide. */
    public void load(String url, String ossParam, GlideOptions options) {
        // A web address gets ossParam appended as it is, so ossParam must carry its own separator.
        // Any string containing "http" anywhere counts. Null and local paths pass on unchanged.
        load(url != null && url.contains("http") ? url + ossParam : url, options);
    }

    public void load(File file, GlideOptions options) {
        into(Glide.with(imageView.getContext()).load(file), options);
    }

    public void load(@DrawableRes int resourceId, GlideOptions options) {
        into(Glide.with(imageView.getContext()).load(resourceId), options);
    }

    private <T> void into(DrawableTypeRequest<T> request, GlideOptions options) {
        Context context = imageView.getContext();
        // Circle crop wins when both crop flags are set; with neither flag, no transformation is
        // applied.
        Transformation<Bitmap> transformation = null;
        if (options.isCircleCrop()) {
            transformation = new CropCircleTransformation(context);
        } else if (options.isCenterCrop()) {
            transformation = new CenterCrop(context);
        }
        // The frame defaults to -1, so only frameOf with a time of zero or more takes this branch;
        // the time is narrowed to int, which holds up to Integer.MAX_VALUE microseconds (about 35
        // minutes).
        if (options.getFrame() >= 0) {
            // a video: its frame at the given time (a picture loads as it is)
            BitmapRequestBuilder<T, Bitmap> builder = request.asBitmap().videoDecoder(new FileDescriptorBitmapDecoder(
                    new VideoBitmapDecoder((int) options.getFrame()), Glide.get(context).getBitmapPool(), DecodeFormat.DEFAULT));
            if (transformation != null) {
                builder.transform(transformation);
            }
            apply(builder, options).into(imageView);
        } else {
            if (transformation != null) {
                request.bitmapTransform(transformation);
            }
            apply(request, options).into(imageView);
        }
    }

    /**
     * Serves both the drawable and the bitmap builders. A resource id of 0 means unset, so that
     * call is skipped and Glide's default stays.
     */
    private static <B extends GenericRequestBuilder<?, ?, ?, ?>> B apply(B builder, GlideOptions options) {
        // Set on every load, 1 by default; for example, 0.5 for a 400 px wide view requests about
        // 200 px.
        builder.sizeMultiplier(options.getSizeMultiplier());
        if (options.getPlaceholder() != 0) {
            builder.placeholder(options.getPlaceholder());
        }
        if (options.getError() != 0) {
            builder.error(options.getError());
        }
        return builder;
    }
}
