/*
 * Shrinks and slides a FrameLayout and its first child image in step with an AppBarLayout's bottom
 * edge as the bar collapses. A factor s is the bar's current bottom over the bottom captured on
 * the first change, both less 33.33dp. That factor sets the frame's size and position, the image's
 * size and the frame background's alpha.
 */
package com.calnoza.photography.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ChatBehavior extends CoordinatorLayout.Behavior<FrameLayout> {
    private final Context mContext;
    private static final String TAG = "behavior";
    private int finalHeight=0;

    public ChatBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    private float mSHeight=0;
    private float childX=0;
    private int imgStartHeight=0;
    private int imgStartWidth=0;
    private int imgFinalHeight=0;
    private int imgFinalWidth=0;
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {

        // The collapsed frame size is its measured height less 20dp, and zero acts as the
        // unmeasured marker. The frame must have at least one child and a background, or the later
        // calls fail.
        if(finalHeight==0){
            finalHeight=child.getHeight()-pxFromDp(20);
        }
        if(imgStartHeight==0){
            imgStartHeight=child.getChildAt(0).getHeight();
            imgStartWidth=child.getChildAt(0).getWidth();
        }

        if(mSHeight==0){
            mSHeight=dependency.getBottom()-pxFromDp(33.33f);
        }

        float curScroll=(dependency.getBottom()-pxFromDp(33.33f));
        float s=curScroll/mSHeight;
        if (childX == 0) {
            childX = child.getX();
            s=1;
        }
        //root
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // At s=1 the side is the full measured height and at s=0 it is 20dp smaller, while dy
        // pushes the frame down by the same amount.
        params.width= (int) (finalHeight+pxFromDp(20)*s);
        params.height= (int) (finalHeight+pxFromDp(20)*s);
        float dy=pxFromDp(20)*(1.0f-s);
        child.setY(curScroll+dy);
        child.setLayoutParams(params);
        //image
        FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getChildAt(0).getLayoutParams();
        // imgFinalWidth and imgFinalHeight are never assigned here, so they stay 0 and the image
        // scales linearly toward zero size as s reaches 0.
        childParams.width= (int) (imgFinalWidth+(imgStartWidth-imgFinalWidth)*s);
        childParams.height= (int) (imgFinalHeight+(imgStartHeight-imgFinalHeight)*s);
        child.getChildAt(0).setLayoutParams(childParams);
        // With s=1 the frame sits 15dp left of its first x and with s=0 it sits 15dp right of it.
        // The background alpha likewise runs from 255 down to 0.
        child.setX(childX-pxFromDp(15)+pxFromDp(30)*(1.0f-s));
        child.getBackground().setAlpha((int) (s*255));
        return true;
    }

    private int dpFromPx(float px) {
        return (int) (px / mContext.getResources().getDisplayMetrics().density);
    }

    private int pxFromDp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density);
    }
}
