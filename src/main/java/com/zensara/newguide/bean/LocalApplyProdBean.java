package com.zensara.newguide.bean;

import java.util.Set;

/**
 * DetailActivity stores this as JSON per user: the ids of the products applied for on the day of
 * time.
 */
public class LocalApplyProdBean {
    private long time;
    private Set<String> data;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Set<String> getData() {
        return data;
    }

    public void setData(Set<String> data) {
        this.data = data;
    }
}
