package com.calnoza.photography.wedgit;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives a horizontal progress bar of a page load: the bar moves smoothly to each new progress
 * and disappears once the load is complete.
 */
public class SlowlyProgressBar {

    private static final long STEP_DURATION = 300;

    private final ProgressBar progressBar;
    private ValueAnimator animator;

    public SlowlyProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * A load begins: the bar shows, empty.
     */
    public void onProgressStart() {
        // A running animation could otherwise still set an older progress, or hide the bar, after
        // it has been reset to 0.
        cancel();
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The load is at progress percent; at 100 the bar hides when it gets there.
     */
    public void onProgressChange(int progress) {
        cancel();
        int from = progressBar.getProgress();
        // Progress that goes backwards, such as the start of a new load, jumps straight to the new
        // value instead of animating back down.
        if (progress < from) {
            from = progress;
        }
        progressBar.setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofInt(from, progress);
        animator.setDuration(STEP_DURATION);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            progressBar.setProgress(value);
            // This only happens on the last frames of a step whose target is 100 or more, so the
            // bar hides once it has visibly filled.
            if (value >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
