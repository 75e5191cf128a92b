package com.leo.lu.llrecyclerview;

/**
 * Scroll direction state of an observable scrollable view.
 */
public enum ObservableScrollState {
    /**
     * Passed to onUpOrCancelMotionEvent when a touch ends or is cancelled.
     */
    STOP, UP, DOWN
}
