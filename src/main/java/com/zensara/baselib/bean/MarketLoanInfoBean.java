package com.zensara.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The market list's loan news header row.
 */
public class MarketLoanInfoBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 2;
    }
}
