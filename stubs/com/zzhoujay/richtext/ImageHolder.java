/*
 * Stand-in for RichText 3.x (not served by any registry): one image of the rich text, with the
 * size and scale type it is shown with. The size starts as the img tag's width and height
 * attributes (0 when absent).
 */
package com.zzhoujay.richtext;

public class ImageHolder {

    public enum ScaleType {
        /** Unscaled, in the middle of the image's box. */
        center,
        /** Scaled to fit the box, at its start. */
        fit_start
    }

    private final String source;
    private final int position;
    private int width;
    private int height;
    private ScaleType scaleType;

    ImageHolder(String source, int position, int width, int height, ScaleType scaleType) {
        this.source = source;
        this.position = position;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    String getSource() {
        return source;
    }

    int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * The size an image is shown at, once its bitmap is known; it starts as the bitmap's size.
     */
    public static class SizeHolder {

        private int width;
        private int height;
        private boolean set;

        SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            this.set = true;
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }

        boolean isSet() {
            return set;
        }
    }
}
