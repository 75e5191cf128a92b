/*
 * Stand-in for RichText 3.x (not served by any registry). It hands the HTML on to
 * android.text.Html, loads the images with Glide and makes links and images clickable.
 */
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichText {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern WIDTH = Pattern.compile("\\bwidth\\s*=\\s*[\"']?\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern HEIGHT = Pattern.compile("\\bheight\\s*=\\s*[\"']?\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

    private static final Map<Object, List<RichText>> BOUND = new HashMap<>();

    private final RichTextConfig config;
    private final TextView textView;
    private final List<Target<Bitmap>> targets = new ArrayList<>();

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
    }

    /**
     * The stand-in caches nothing (CacheType.none), so it keeps no cache folder.
     */
    public static void initCacheDir(Context context) {
    }

    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    /** Stops the image loads of every rendering bound to this object. */
    public static void clear(Object tag) {
        List<RichText> list;
        synchronized (BOUND) {
            list = BOUND.remove(tag);
        }
        if (list != null) {
            for (RichText richText : list) {
                for (Target<Bitmap> target : richText.targets) {
                    Glide.clear(target);
                }
                richText.targets.clear();
            }
        }
    }

    /**
     * This never reads config.cacheType, so each render parses the HTML and loads every image
     * anew, whatever cache type was set. RichText 3.x instead reads the cache type to decide
     * whether to keep rendered layouts, or layouts and images, between renders.
     */
    @SuppressWarnings("deprecation")
    void render() {
        String source = config.source == null ? "" : config.source;
        final List<int[]> tagSizes = imgTagSizes(source);
        final List<String> imageUrls = new ArrayList<>();
        final List<ImageDrawable> drawables = new ArrayList<>();
        Spanned spanned = Html.fromHtml(source, src -> {
            int index = imageUrls.size();
            imageUrls.add(src);
            int[] size = index < tagSizes.size() ? tagSizes.get(index) : new int[]{0, 0};
            ImageHolder holder = new ImageHolder(src, index, size[0], size[1], config.scaleType);
            if (config.imageFixCallback != null) {
                config.imageFixCallback.onLoading(holder);
            }
            ImageDrawable drawable = new ImageDrawable(holder);
            drawable.setBounds(0, 0, Math.max(0, holder.getWidth()), Math.max(0, holder.getHeight()));
            drawables.add(drawable);
            return drawable;
        }, null);

        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        boolean clickable = false;
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    OnUrlClickListener listener = config.onUrlClickListener;
                    if (listener == null || !listener.urlClicked(span.getURL())) {
                        span.onClick(widget);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickable = true;
        }
        if (config.onImageClickListener != null) {
            for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                if (span.getDrawable() instanceof ImageDrawable) {
                    final int position = ((ImageDrawable) span.getDrawable()).holder.getPosition();
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            config.onImageClickListener.imageClicked(imageUrls, position);
                        }
                    }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    clickable = true;
                }
            }
        }
        textView.setText(text);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (config.tag != null) {
            synchronized (BOUND) {
                List<RichText> list = BOUND.get(config.tag);
                if (list == null) {
                    list = new ArrayList<>();
                    BOUND.put(config.tag, list);
                }
                list.add(this);
            }
        }
        for (ImageDrawable drawable : drawables) {
            load(drawable);
        }
    }

    private void load(final ImageDrawable drawable) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                targets.remove(this);
                show(drawable, bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                targets.remove(this);
            }
        };
        targets.add(target);
        Glide.with(textView.getContext().getApplicationContext())
                .load(drawable.holder.getSource())
                .asBitmap()
                .into(target);
    }

    /** Sizes a loaded image (through the fix callback) and shows it. */
    private void show(ImageDrawable drawable, Bitmap bitmap) {
        ImageHolder holder = drawable.holder;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        ImageHolder.SizeHolder sizeHolder = new ImageHolder.SizeHolder(bitmapWidth, bitmapHeight);
        if (config.imageFixCallback != null) {
            config.imageFixCallback.onSizeReady(holder, bitmapWidth, bitmapHeight, sizeHolder);
        }
        int width;
        int height;
        if (sizeHolder.isSet()) {
            width = sizeHolder.getWidth();
            height = sizeHolder.getHeight();
        } else {
            width = holder.getWidth();
            height = holder.getHeight();
            if (width <= 0 && height <= 0) {
                width = bitmapWidth;
                height = bitmapHeight;
            } else if (height <= 0) {
                height = bitmapHeight * width / Math.max(1, bitmapWidth);
            } else if (width <= 0) {
                width = bitmapWidth * height / Math.max(1, bitmapHeight);
            }
        }
        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (config.autoFix && maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        if (config.imageFixCallback != null) {
            config.imageFixCallback.onImageReady(holder, width, height);
        }
        drawable.bitmap = bitmap;
        drawable.setBounds(0, 0, width, height);
        // laid out again with the image's new size
        textView.setText(textView.getText());
    }

    /** The width and height attributes of each img tag, in order (0 when absent). */
    private static List<int[]> imgTagSizes(String html) {
        List<int[]> sizes = new ArrayList<>();
        Matcher tag = IMG_TAG.matcher(html);
        while (tag.find()) {
            String img = tag.group();
            sizes.add(new int[]{attribute(WIDTH, img), attribute(HEIGHT, img)});
        }
        return sizes;
    }

    private static int attribute(Pattern pattern, String tag) {
        Matcher matcher = pattern.matcher(tag);
        if (matcher.find()) {
            try {
                return Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** An image of the text: empty until its bitmap loads, then drawn by its scale type. */
    private static class ImageDrawable extends Drawable {

        final ImageHolder holder;
        Bitmap bitmap;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        ImageDrawable(ImageHolder holder) {
            this.holder = holder;
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                return;
            }
            Rect bounds = getBounds();
            canvas.save();
            canvas.clipRect(bounds);
            if (holder.getScaleType() == ImageHolder.ScaleType.center) {
                canvas.drawBitmap(bitmap, bounds.left + (bounds.width() - bitmap.getWidth()) / 2f,
                        bounds.top + (bounds.height() - bitmap.getHeight()) / 2f, paint);
            } else {
                float scale = Math.min((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
                canvas.drawBitmap(bitmap, null, new RectF(bounds.left, bounds.top,
                        bounds.left + bitmap.getWidth() * scale, bounds.top + bitmap.getHeight() * scale), paint);
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
