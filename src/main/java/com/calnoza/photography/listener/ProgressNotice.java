package com.calnoza.photography.listener;

import com.calnoza.photography.model.TotalProgress;

/**
 * Progress callbacks for all orders together and for a single one, both taking (total, current,
 * unfinished count). An implementer overrides the int form or the TotalProgress form of each; the
 * other form hands on to it.
 */
public interface ProgressNotice {

    /**
     * 汇总进度
     * @param total
     * @param current
     * @param totalTime
     */
    default void noticeTotalProgress(int total,int current,int totalTime) {
        noticeTotalProgress(new TotalProgress(total, current, totalTime));
    }

    /**
     * 单个进度
     * @param total
     * @param current
     * @param totalTime
     */
    default void noticeProgressOfOrder(int total,int current,int totalTime) {
        noticeProgressOfOrder(new TotalProgress(total, current, totalTime));
    }

    default void noticeTotalProgress(TotalProgress p) {
        noticeTotalProgress(p.getTotalCount(), p.getCurrentProgress(), p.getUnfinishedNum());
    }

    default void noticeProgressOfOrder(TotalProgress p) {
        noticeProgressOfOrder(p.getTotalCount(), p.getCurrentProgress(), p.getUnfinishedNum());
    }
}
