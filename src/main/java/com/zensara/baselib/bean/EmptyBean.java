package com.zensara.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A placeholder row: an image (none when resId is 0), a text and a retry action. The label names
 * the list section it stands for.
 */
public class EmptyBean implements MultiItemEntity {
    private int resId;
    private String text;
    private String action;
    private String label;

    public EmptyBean(String text, String action) {
        this.text = text;
        this.action = action;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemType() {
        return 100;
    }
}
