package com.zensara.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A product in a list. viewType and showLabel are set by the screen: a "grid" product is shown
 * as a grid cell (item type 31), any other as a list row (item type 3).
 */
public class ProductBean implements MultiItemEntity {
    private String id;
    private String name;
    private String logo;
    private String averageMoney;
    private String money_str;
    private int maxMoney;
    private String deadline;
    private String rate;
    private String rate_type;
    private String viewType;
    private boolean showLabel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAverageMoney() {
        return averageMoney;
    }

    public String getMoney_str() {
        return money_str;
    }

    public int getMaxMoney() {
        return maxMoney;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getRate() {
        return rate;
    }

    public String getRate_type() {
        return rate_type;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    @Override
    public int getItemType() {
        return "grid".equals(viewType) ? 31 : 3;
    }
}
