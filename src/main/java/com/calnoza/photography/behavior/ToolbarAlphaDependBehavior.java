/*
 * CoordinatorLayout behavior that ties a MyTitleBar's background to how far a sibling Toolbar has
 * moved. Each time the toolbar changes, the gap between the toolbar's Y and the title bar's Y is
 * taken as a fraction of the toolbar's first recorded Y. That fraction drives the background from
 * transparent, through fading in toolbar_old_back, then blending toward the toolbar's own
 * background color, to fully opaque. While blending, ON_TITLE_MISSING is posted on the bus, and at
 * full opacity ON_TITLE_COMPLETE is posted.
 */
package com.calnoza.photography.behavior;

import static com.calnoza.photography.constant.Constants.ON_TITLE_COMPLETE;
import static com.calnoza.photography.constant.Constants.ON_TITLE_MISSING;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.orhanobut.logger.Logger;

public class ToolbarAlphaDependBehavior extends CoordinatorLayout.Behavior<MyTitleBar> {
    private Context context;
    private ArgbEvaluator evaluator;
    private int mStartY;
    private int offset = 0;
    private int startOffset = 0;
    private int endOffset = 0;
    /**
     * The starting color, read from resources once; each blend goes from this color to the
     * toolbar's color.
     */
    int toobal_old;
    OttoBus_ ottoBus;

    public ToolbarAlphaDependBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        ottoBus= OttoBus_.getInstance_(context);
        this.context = context;
        evaluator = new ArgbEvaluator();
         toobal_old=context.getResources().getColor(R.color.toolbar_old_back);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, MyTitleBar child, View dependency) {
        return dependency instanceof Toolbar;
    }
    ColorDrawable dra;

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, final MyTitleBar child, View dependency) {
        Drawable drawable = dependency.getBackground();
        // The toolbar's background must be a ColorDrawable, because its color is the end point of
        // each blend.
        dra = (ColorDrawable) drawable;
        // Captured the first time the toolbar reports a non-zero Y, and then fixed as the scale
        // for every later percentage.
        if (mStartY ==0) {
            mStartY = (int) dependency.getY();
        }
        Logger.w(dependency.getY() + "");
        // Example: with mStartY 400 and the title bar's Y at 100, endpercent = |(400 - 200) / 400|
        // = 0.5.
        float endpercent = Math.abs((mStartY - 2 * child.getY()) / mStartY);
        Logger.w("childheight" + child.getY());
        if (dependency.getY() >= 0) {
            // Example: with the toolbar's Y at 300, the title bar's Y at 100 and mStartY 400,
            // percent = 1 - 200/400 = 0.5. That falls in the fade-in branch and gives alpha 127.
            float percent = 1 - Math.abs((dependency.getY() - (int) child.getY()) / mStartY);

            Logger.w("percent" + percent);
            Logger.w("endpercent" + endpercent);
            if (percent <= 0)//完全透明
            {

                child.setBackgroundColor(0x00FFFFFF);
                child.getBackground().setAlpha(0);//0-255之间
            } else if (0 < percent && percent <= .6)//渐变的开始到6
            {
                child.setBackgroundColor(toobal_old);
                int alpha = (int) Math.abs((255 * percent));
                child.getBackground().setAlpha(alpha);

            } else if(percent>=0.6&&percent<endpercent){//渐变的过渡阶段
                // Maps percent from 0.6–1 onto a 0–1 blend fraction; for example, 0.8 gives 0.5. A
                // percent of exactly 0.6 is caught by the branch before this one.
                float percenttemp = (float) ((percent - 0.6)/0.4);
                int evaluate = (int) evaluator.evaluate(percenttemp,toobal_old,dra.getColor());
                child.setBackgroundColor(evaluate);
                int alpha = (int) Math.abs((255 * percent));
                ottoBus.post(ON_TITLE_MISSING);//控制title的显示
                child.getBackground().setAlpha(alpha);

            }else if(percent>=endpercent&&percent<1) {//渐变的结束阶段
                float percenttemp = (float) ((percent - 0.6)/0.4);
                int evaluate = (int) evaluator.evaluate(percenttemp,toobal_old,dra.getColor());
                child.setBackgroundColor(evaluate);

                int alpha = (int) Math.abs((255 * percent));
                child.getBackground().setAlpha(alpha);

           }else if(percent>=1)
           {
               child.getBackground().setAlpha(255);//完全不透明
               child.setBackgroundColor(dra.getColor());
               ottoBus.post(ON_TITLE_COMPLETE);

           }
        } else {
            // A toolbar above the top edge leaves the title bar fully transparent.
            child.getBackground().setAlpha(0);//0-255之间
            child.setBackgroundColor(0x00FFFFFF);
        }

        return true;
    }
}
