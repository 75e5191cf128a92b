/*
 * Stand-in for BlurKit (not served by any registry). The original blurs with RenderScript, which
 * does not run under Robolectric; this one blurs with a plain box blur over the pixels.
 */
package com.flurgle.blurkit;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurKit {

    /** Three box blurs in a row come close to a Gaussian blur. */
    private static final int PASSES = 3;

    private static BlurKit instance;

    private BlurKit() {
    }

    /** The box blur needs nothing from the context. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new BlurKit();
        }
    }

    public static synchronized BlurKit getInstance() {
        if (instance == null) {
            instance = new BlurKit();
        }
        return instance;
    }

    /**
     * A blurred copy of the bitmap; radius in pixels.
     */
    public Bitmap blur(Bitmap src, int radius) {
        // Any radius is accepted here and src is left unchanged. BlurKit blurs src in place with
        // RenderScript, which takes only radii above 0 and up to 25.
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        int r = Math.max(1, radius / PASSES);
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * One box blur along the rows (horizontal) or the columns, from in to out. Each pixel becomes
     * the mean of the 2r+1 pixels around it; pixels beyond the edge repeat the edge pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[start + clamp(i, length) * step];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int leaving = in[start + clamp(i - r, length) * step];
                int entering = in[start + clamp(i + r + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }
}
