/* Stand-in for the aggregator SDK's pay request (outside code). The price is in cents. */
package com.dratalix.union.open.bean;

public class PayInfo {
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    private int price;
    private int buyNum;
    private String extension;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getBuyNum() { return buyNum; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}
