package com.calnoza.photography.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.calnoza.photography.glide.progress.GlideOptions;

import java.io.File;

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
        into(Glide.with(imageView.getContext()).load(url), options);
    }

    /** The OSS processing parameter is added to web addresses only, as in tools.MyGlide. */
    public void load(String url, String ossParam, GlideOptions options) {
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
        BitmapTransformation transformation = null;
        if (options.isCircleCrop()) {
            transformation = new CircleCrop(context);
        } else if (options.isCenterCrop()) {
            transformation = new CenterCrop(context);
        }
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
                request.transform(transformation);
            }
            apply(request, options).into(imageView);
        }
    }

    private static <B extends GenericRequestBuilder<?, ?, ?, ?>> B apply(B builder, GlideOptions options) {
        builder.sizeMultiplier(options.getSizeMultiplier());
        if (options.getPlaceholder() != 0) {
            builder.placeholder(options.getPlaceholder());
        }
        if (options.getError() != 0) {
            builder.error(options.getError());
        }
        return builder;
    }

    /** Crops a picture to the largest circle in its centre. */
    private static class CircleCrop extends BitmapTransformation {

        CircleCrop(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float radius = size / 2f;
            new Canvas(result).drawCircle(radius, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "com.calnoza.photography.glide.MyGlide.CircleCrop";
        }
    }
}
