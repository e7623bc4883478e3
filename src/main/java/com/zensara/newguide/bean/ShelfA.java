package com.zensara.newguide.bean;

/**
 * Held by ApplyProFlagBean. The comments on the constants name the two lists.
 */
public enum ShelfA {
    //RECOMMEND 推荐列表
    //BANNER banner列表
     RECOMMEND, BANNER;
}
