/*
 * Plain bean describing one purchase, which AresPlatform.pay hands to BillingService.pay. Every
 * field keeps its default of null or 0 until its setter runs, and nothing here checks the values.
 */
package com.zeus.sdk.param;

public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The quantity to buy; it starts at 0 when not set.
     */
    private int buyNum;
    /**
     * An int price with no unit fixed here; it starts at 0.
     */
    private int price;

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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
