package com.zensara.newguide.bean;

/**
 * FirstPartyDownDialog stores this as JSON per user. isApply turns true once that product is
 * clicked.
 */
public class ApplyProFlagBean {
    private boolean isApply;
    private String productId;
    private String productName;
    private ShelfA shelfA;

    public ApplyProFlagBean() {

    }

    public ApplyProFlagBean(boolean isApply, String productId, String productName, ShelfA shelfA) {
        this.isApply = isApply;
        this.productId = productId;
        this.productName = productName;
        this.shelfA = shelfA;
    }

    /**
     * Leaves productName null.
     */
    public ApplyProFlagBean(boolean isApply, String productId, ShelfA shelfA) {
        this.isApply = isApply;
        this.productId = productId;
        this.shelfA = shelfA;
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

    public ShelfA getShelfA() {
        return shelfA;
    }

    public void setShelfA(ShelfA shelfA) {
        this.shelfA = shelfA;
    }
}
