package com.calnoza.photography.wedgit.indicator;

import android.support.v4.view.ViewPager;

/**
 * A page indicator that also listens to page changes of the ViewPager it is bound to.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定ViewPager
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定ViewPager
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置ViewPager当前的position
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 设置透传OnPageChangeListener
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知指示器数据变化
     */
    void notifyDataSetChanged();
}
