package com.zensara.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The home list's bottom row of helper buttons.
 */
public class OtherBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 4;
    }
}
