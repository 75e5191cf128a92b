/*
 * Holds download counters for one sample under its orderNo: overall and last percent, total,
 * finished and unfinished material counts, and sizes. Every field is set directly by callers, and
 * nothing here derives one value from another. For example, unfinishedNumByOne is not computed as
 * totalNumByOne minus finishedNumByOne, so whoever updates these fields must keep them consistent.
 */
package com.calnoza.photography.model;

public class TotalProgressByOne {
    /**
     * 一个样片的总百分比
     */
    private int totalPercentByOne;
    /**
     * 一个样片的下载样片总数
     */
    private int totalNumByOne;

    /**
     * 一个样片的已下载样片总数
     */
    private int finishedNumByOne;

    /**
     * 一个样片的最后一次下载百分比
     */
    private int lastTotalPercentByOne;

    /**
     * 一个样片的未下载素材数
     */
    private int unfinishedNumByOne;

    /**
     * Has a getter and setter like the others; nothing in this class reads it.
     */
    private int tempTotalSizeByOne;

    /**
     * 一个样片的未下载素材总大小
     */
    private int unfinishedTotalSizeByOne;
    /**
     * 一个样片的订单号
     */
    private String orderNo;


    public int getTempTotalSizeByOne() {
        return tempTotalSizeByOne;
    }

    public void setTempTotalSizeByOne(int tempTotalSizeByOne) {
        this.tempTotalSizeByOne = tempTotalSizeByOne;
    }

    public int getTotalPercentByOne() {
        return totalPercentByOne;
    }

    public void setTotalPercentByOne(int totalPercentByOne) {
        this.totalPercentByOne = totalPercentByOne;
    }

    public int getTotalNumByOne() {
        return totalNumByOne;
    }

    public void setTotalNumByOne(int totalNumByOne) {
        this.totalNumByOne = totalNumByOne;
    }

    public int getFinishedNumByOne() {
        return finishedNumByOne;
    }

    public void setFinishedNumByOne(int finishedNumByOne) {
        this.finishedNumByOne = finishedNumByOne;
    }

    public int getLastTotalPercentByOne() {
        return lastTotalPercentByOne;
    }

    public void setLastTotalPercentByOne(int lastTotalPercentByOne) {
        this.lastTotalPercentByOne = lastTotalPercentByOne;
    }


    public int getUnfinishedNumByOne() {
        return unfinishedNumByOne;
    }

    public void setUnfinishedNumByOne(int unfinishedNumByOne) {
        this.unfinishedNumByOne = unfinishedNumByOne;
    }

    public int getUnfinishedTotalSizeByOne() {
        return unfinishedTotalSizeByOne;
    }

    public void setUnfinishedTotalSizeByOne(int unfinishedTotalSizeByOne) {
        this.unfinishedTotalSizeByOne = unfinishedTotalSizeByOne;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Prints only the overall percent, total count and finished count. orderNo, the unfinished
     * figures, the sizes and the last percent do not appear in the output.
     */
    @Override
    public String toString() {
        return "TotalProgressByOne{" +
                "totalPercentByOne=" + totalPercentByOne +
                ", totalNumByOne=" + totalNumByOne +
                ", finishedNumByOne=" + finishedNumByOne +
                '}';
    }
}
