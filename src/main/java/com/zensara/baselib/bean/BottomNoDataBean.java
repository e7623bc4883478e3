package com.zensara.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The footer row shown when there is no more data.
 */
public class BottomNoDataBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 99;
    }
}
