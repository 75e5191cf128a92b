/*
 * Holds one row of the opinion list as a plain mutable bean: an opinion's text, id, time point,
 * submit time and count, plus flags that mark title, footer, submitted and current rows. Every
 * field starts at its Java default (0, null or false) until a setter runs, and no setter checks
 * its value.
 */
package com.calnoza.photography.model;

/**
 * An opinion on a sample film at a time point, or a title or footer row of the opinion list
 * (isTitle, last: rows the adapter adds).
 */
public class Opinion {

    private int id;
    private String content;
    private long timePoint;
    private long submitTime;
    private int times;
    private String title;
    /**
     * Row-kind flag, kept apart from the title text: isTitle() reads it and only the boolean
     * overload of setTitle writes it.
     */
    private boolean isTitle;
    private boolean submit;
    private boolean last;
    private boolean current;

    public Opinion() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Overloads setTitle(String): a boolean argument changes the row-kind flag, not the text, so
     * setTitle(true) leaves title as it was and setTitle("x") leaves the flag as it was.
     */
    public void setTitle(boolean title) {
        this.isTitle = title;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
