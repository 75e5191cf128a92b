/*
 * Stand-in for RichText 3.x (not served by any registry): the settings of one rendering, and the
 * builder that RichText.fromHtml returns.
 */
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

public final class RichTextConfig {

    final String source;
    boolean autoFix = true;
    ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.fit_start;
    ImageFixCallback imageFixCallback;
    OnUrlClickListener onUrlClickListener;
    OnImageClickListener onImageClickListener;
    CacheType cacheType = CacheType.none;
    Object tag;

    private RichTextConfig(String source) {
        this.source = source;
    }

    public static final class RichTextConfigBuild {

        private final RichTextConfig config;

        RichTextConfigBuild(String source) {
            config = new RichTextConfig(source);
        }

        /** Whether images wider than the TextView are scaled down to its width. */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            config.autoFix = autoFix;
            return this;
        }

        /** The scale type every image starts with. */
        public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
            config.scaleType = scaleType;
            return this;
        }

        public RichTextConfigBuild fix(ImageFixCallback imageFixCallback) {
            config.imageFixCallback = imageFixCallback;
            return this;
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener onUrlClickListener) {
            config.onUrlClickListener = onUrlClickListener;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener onImageClickListener) {
            config.onImageClickListener = onImageClickListener;
            return this;
        }

        public RichTextConfigBuild cache(CacheType cacheType) {
            config.cacheType = cacheType;
            return this;
        }

        /** Ties the rendering to this object, so that RichText.clear(object) stops its loads. */
        public RichTextConfigBuild bind(Object tag) {
            config.tag = tag;
            return this;
        }

        /** Renders the text into the TextView; the images follow as they load. */
        public RichText into(TextView textView) {
            RichText richText = new RichText(config, textView);
            richText.render();
            return richText;
        }
    }
}
