/*
 * Holds one payment request's role, product and balance details, readable only through getters. No
 * setters or value constructor exist, so the fields are filled only by reflective field access;
 * until then String fields are null and price is 0. toString renders every field in declaration
 * order as key-value text.
 */
package com.mitanix.util;

public class PayJsonData {

    private String version;
    private String accId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String balance;
    private String coinBalance;
    private String goodId;
    private String productId;
    private String productNumber;
    private String productName;
    private String productDesc;
    /**
     * The only primitive field, so unlike the String fields it reads 0 rather than null when never
     * filled.
     */
    private int price;
    private String extBase;

    public String getAccId() {
        return accId;
    }

    public String getBalance() {
        return balance;
    }

    public String getCoinBalance() {
        return coinBalance;
    }

    public String getExtBase() {
        return extBase;
    }

    public String getGoodId() {
        return goodId;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVersion() {
        return version;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    @Override
    public String toString() {
        // Strings are double-quoted after the key and price is written bare after '=': with
        // version "1" and price 6 the text contains "version":"1" and "price":=6, and a null
        // String field prints as "null" inside quotes.
        return "PayJsonData{" +
                "\"version\":" + '"' + version + '"' +
                ", \"accId\":" + '"' + accId + '"' +
                ", \"serverId\":" + '"' + serverId + '"' +
                ", \"serverName\":" + '"' + serverName + '"' +
                ", \"roleId\":" + '"' + roleId + '"' +
                ", \"roleName\":" + '"' + roleName + '"' +
                ", \"roleLevel\":" + '"' + roleLevel + '"' +
                ", \"vipLevel\":" + '"' + vipLevel + '"' +
                ", \"balance\":" + '"' + balance + '"' +
                ", \"coinBalance\":" + '"' + coinBalance + '"' +
                ", \"goodId\":" + '"' + goodId + '"' +
                ", \"productId\":" + '"' + productId + '"' +
                ", \"productNumber\":" + '"' + productNumber + '"' +
                ", \"productName\":" + '"' + productName + '"' +
                ", \"productDesc\":" + '"' + productDesc + '"' +
                ", \"price\":" + '=' + price +
                ", \"extBase\":" + '"' + extBase + '"' +
                '}';
    }

}
