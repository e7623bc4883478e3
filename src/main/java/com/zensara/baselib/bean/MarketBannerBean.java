package com.zensara.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The market list's banner header row.
 */
public class MarketBannerBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
