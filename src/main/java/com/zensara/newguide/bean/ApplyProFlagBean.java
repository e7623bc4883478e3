/*
 * Gson model for a per-user flag recording whether a recommended product was applied for;
 * FirstPartyDownDialog reads it from SPUtils as JSON, sets isApply to true when productId matches
 * the clicked item, and writes it back.
 */
package com.zensara.newguide.bean;

import com.google.gson.annotations.SerializedName;

public class ApplyProFlagBean {
    /**
     * Without SerializedName, Gson uses field names as keys, so the JSON keys are isApply,
     * productId and productName.
     */
    private boolean isApply;
    private String productId;
    private String productName;
    /**
     * The saved flag JSON keeps this under the key "shelfA".
     */
    @SerializedName("shelfA")
    private ListType listType;

    public ApplyProFlagBean() {

    }

    public ApplyProFlagBean(boolean isApply, String productId, String productName, ListType listType) {
        this.isApply = isApply;
        this.productId = productId;
        this.productName = productName;
        this.listType = listType;
    }

    /**
     * This form leaves productName null.
     */
    public ApplyProFlagBean(boolean isApply, String productId, ListType listType) {
        this.isApply = isApply;
        this.productId = productId;
        this.listType = listType;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ListType getListType() {
        return listType;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }
}
