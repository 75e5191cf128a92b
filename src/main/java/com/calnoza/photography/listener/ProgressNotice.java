package com.calnoza.photography.listener;

/**
 * Progress callbacks for all orders together and for a single one; note the two methods take total
 * and current in different orders.
 */
public interface ProgressNotice {

    /**
     * 汇总进度
     * @param total
     * @param current
     * @param totalTime
     */
    void noticeTotalProgress(int total,int current,int totalTime);

    /**
     * 单个进度
     * @param current
     * @param total
     * @param totalTime
     */
    void noticeProgressOfOrder(int current,int total,int totalTime);
}
