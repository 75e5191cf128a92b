/*
 * Stand-in for RichText 3.x (not served by any registry): lets the caller size each image.
 */
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public interface ImageFixCallback {

    /** Before loading: the holder has the img tag's size. */
    void onLoading(ImageHolder holder);

    /** The bitmap is loaded; setting the size holder's size chooses the shown size. */
    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    /** The image is shown at this size. */
    void onImageReady(ImageHolder holder, int width, int height);
}
