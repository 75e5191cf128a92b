/*
 * Holds the upload progress of one order: the total item count, a progress percentage and the
 * number of items still unfinished.
 */
package com.calnoza.photography.model;

/**
 * Upload progress of one order's materials (currentProgress is 0 to 100).
 */
public class TotalProgress {

    private int totalCount;
    private int currentProgress;
    private int unfinishedNum;

    public TotalProgress() {
    }

    /**
     * Stores the three values as given. Nothing checks that currentProgress stays within 0 to 100
     * or that unfinishedNum stays at most totalCount.
     */
    public TotalProgress(int totalCount, int currentProgress, int unfinishedNum) {
        this.totalCount = totalCount;
        this.currentProgress = currentProgress;
        this.unfinishedNum = unfinishedNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getUnfinishedNum() {
        return unfinishedNum;
    }

    public void setUnfinishedNum(int unfinishedNum) {
        this.unfinishedNum = unfinishedNum;
    }
}
