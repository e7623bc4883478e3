package com.zensara.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A section title row. The tag names the section whose products follow it.
 */
public class ListTitleBean implements MultiItemEntity {
    private String title;
    private String tag;

    public ListTitleBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
