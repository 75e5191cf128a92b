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
     * @param unfinishedNum
     */
    default void noticeTotalProgress(int total,int current,int unfinishedNum) {
        noticeTotalProgress(new TotalProgress(total, current, unfinishedNum));
    }

    /**
     * 单个进度
     * @param total
     * @param current
     * @param unfinishedNum
     */
    default void noticeProgressOfOrder(int total,int current,int unfinishedNum) {
        noticeProgressOfOrder(new TotalProgress(total, current, unfinishedNum));
    }

    default void noticeTotalProgress(TotalProgress p) {
        noticeTotalProgress(p.getTotalCount(), p.getCurrentProgress(), p.getUnfinishedNum());
    }

    default void noticeProgressOfOrder(TotalProgress p) {
        noticeProgressOfOrder(p.getTotalCount(), p.getCurrentProgress(), p.getUnfinishedNum());
    }
}
