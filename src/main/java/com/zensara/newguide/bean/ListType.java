package com.zensara.newguide.bean;

/**
 * The list a product was shown in, held by ApplyProFlagBean. The comments on the constants name
 * the two lists.
 */
public enum ListType {
    //RECOMMEND 推荐列表
    //BANNER banner列表
     RECOMMEND, BANNER;
}
