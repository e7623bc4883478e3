package com.zensara.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The home list's recommend header row.
 */
public class RecommendProductBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
