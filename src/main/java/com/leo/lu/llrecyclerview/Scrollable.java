package com.leo.lu.llrecyclerview;

import android.view.ViewGroup;

/**
 * Contract for a vertically scrolling view: positions are pixel offsets, and registering a touch
 * interception container moves touch events to that container, so the view can no longer detect
 * pull-down-to-show-toolbar itself.
 */
public interface Scrollable {
    /**
     * Returns current vertical scroll position in pixel.
     *
     * @return vertical scroll position
     */
    int getCurrentScrollY();

    /**
     * Scrolls vertically to the specified position in pixel.
     *
     * @param scrollY scroll position to move in pixel
     */
    void scrollVerticallyTo(int scrollY);

    /**
     * Sets a touch interceptive view container if exists.
     * In that case, the container receives touch events, preventing RecyclerView from receiving
     * them and detecting pull-down-to-show-toolbar.
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     * Register {@link ObservableScrollViewCallbacks} to
     * observe events from RecyclerView.
     *
     * @param listener observable parameters from ObservableRecyclerView
     */
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);
}
