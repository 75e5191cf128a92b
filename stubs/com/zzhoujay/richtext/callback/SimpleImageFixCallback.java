/*
 * Stand-in for RichText 3.x (not served by any registry): an ImageFixCallback that changes
 * nothing, for callers to override.
 */
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public class SimpleImageFixCallback implements ImageFixCallback {

    @Override
    public void onLoading(ImageHolder holder) {
    }

    @Override
    public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {
    }

    @Override
    public void onImageReady(ImageHolder holder, int width, int height) {
    }
}
