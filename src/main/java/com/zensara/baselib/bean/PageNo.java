package com.zensara.baselib.bean;

import java.util.List;

/**
 * One page of a list. total is the number of pages, so the page equal to it is the last one.
 */
public class PageNo<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
