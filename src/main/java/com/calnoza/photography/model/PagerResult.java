package com.calnoza.photography.model;

import java.util.List;

/**
 * One page of a paged answer: its rows, the total number of rows and the number of pages.
 */
public class PagerResult<T> {

    /**
     * Stays null until setList is called, so a default instance has no empty list to iterate.
     */
    private List<T> list;
    /**
     * Counts rows across all pages, not the size of list.
     */
    private int total;
    private int pages;

    public PagerResult() {
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
