/*
 * Moves and resizes an avatar ImageView in a CoordinatorLayout so it follows the bottom edge of an
 * AppBarLayout as the bar collapses. On each bar change, the bar's current bottom divided by the
 * bottom captured on the first change gives a factor s. That factor sets the avatar's size,
 * vertical offset and horizontal shift. At a fixed bottom threshold the avatar is hidden and the
 * img_avatar view inside the bar is shown instead.
 */
package com.calnoza.photography.behavior;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calnoza.photography.R;

public class AvatarBehavior extends CoordinatorLayout.Behavior<ImageView> {
    private final Activity mContext;
    private static final String TAG = "behavior";
    private int finalHeight=0;

    public AvatarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflating context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    private float mSHeight=0;
    private float childX=0;
    private int startHeight=0;
    private boolean isFirst=true;
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ImageView child, View dependency) {

        // Zero doubles as the "not measured yet" marker, so sizes are read on the first change
        // after layout: the target size is the height of the img_avatar view found in the parent,
        // and the start size is the child's own height.
        if(finalHeight==0){
            finalHeight=parent.findViewById(R.id.img_avatar).getHeight();
            startHeight = child.getHeight();
        }

        if(mSHeight==0){
            mSHeight=dependency.getBottom()-pxFromDp(50);
        }

        float curScroll=(dependency.getBottom()-pxFromDp(50));
        // Example: if the first bottom less 50dp was 400 and it is now 200, s is 0.5; with start
        // 200 and final 100, each side becomes 150, dy is 50 and x shifts by 7.5dp.
        float s=curScroll/mSHeight;
        if (childX == 0) {
            childX=child.getX();
            s=1;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        params.width= (int) (finalHeight+(startHeight-finalHeight)*(s));
        params.height= (int) (finalHeight+(startHeight-finalHeight)*(s));
        float dy=(startHeight-finalHeight)*(1.0f-s);
        child.setLayoutParams(params);
        child.setY(curScroll+dy);
        child.setX(childX+pxFromDp(15)*(1.0f-s));
        // When the bar's bottom is at or below 170, the in-bar avatar shows and this one hides;
        // above it the reverse holds.
        if (dependency.getBottom()<=170) {
            dependency.findViewById(R.id.img_avatar).setVisibility(View.VISIBLE);
            child.setVisibility(View.INVISIBLE);
        } else {
            child.setVisibility(View.VISIBLE);
            dependency.findViewById(R.id.img_avatar).setVisibility(View.INVISIBLE);
        }
        return true;
    }

    private int dpFromPx(float px) {
        return (int) (px / mContext.getResources().getDisplayMetrics().density);
    }

    private int pxFromDp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density);
    }
}
