/*
 * Stand-in for glide-transformations' circle crop (the served versions lack this constructor
 * for Glide 3): cuts the largest centred circle out of a bitmap.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * outWidth and outHeight go unused: the output is a square of the source's shorter side, with the
 * source centred (300×200 draws at x −50 into 200×200) and kept only inside the disc.
 */
public class CropCircleTransformation implements Transformation<Bitmap> {

    private final BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int diameter = Math.min(source.getWidth(), source.getHeight());
        Bitmap circle = bitmapPool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (circle == null) {
            circle = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }
        circle.eraseColor(0);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // keep the source only where the circle was drawn
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, -(source.getWidth() - diameter) / 2f, -(source.getHeight() - diameter) / 2f, paint);
        return BitmapResource.obtain(circle, bitmapPool);
    }

    @Override
    public String getId() {
        return "jp.wasabeef.glide.transformations.CropCircleTransformation";
    }
}
