package com.leo.lu.llrecyclerview;

/**
 * An interface of callback methods for notifying the event that an {@link android.view.View} of the implementer class is scrolled.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * 当View scroll 变动的时候的callback
     *
     * @param scrollY    current firstVisibleItem y offset
     * @param firstScroll  是否是初始化
     * @param dragging   是否手动拖动
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when user touch the event {@link android.view.MotionEvent#ACTION_DOWN}.
     */
    void onDownMotionEvent();

    /**
     * Called when user touch the event {@link android.view.MotionEvent#ACTION_UP} or {@link android.view.MotionEvent#ACTION_CANCEL}.
     *
     * @param scrollState Motion state
     */
    void onUpOrCancelMotionEvent(ObservableScrollState scrollState);

}
