/*
 * Mutable holder for one purchase request of the kind IPay.pay takes, made of twenty-one private
 * fields, each with a plain getter and setter. Nothing is validated or derived: the int fields
 * start at 0 and the strings at null until set. Setters may be called in any order or repeated,
 * and the last value wins. toString reports every field, so it is the quickest way to see what a
 * caller filled in.
 */
package com.mitanix.sdk;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field at its default.
 */
public class PayParams {
    /**
     * 用户id
     */
    private String accountUid;

    /**
     * Kept apart from productId, and nothing here links or compares the two strings.
     */
    private String goodId;

    /**
     * 商品id
     */
    private String productId;


    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品描述
     */
    private String productDesc;

    /**
     * 价格
     */
    private int price;

    /**
     * 比例
     */
    private int ratio;

    /**
     * 购买数量
     */
    private int buyNum;

    /**
     * 货币
     */
    private int coinNum;

    /**
     * 分区id
     */
    private String zoneId;

    /**
     * 服务id
     */
    private String serverId;

    /**
     * 服务名称
     */
    private String serverName;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色等级
     */
    private String roleLevel;

    /**
     * 自定义回调地址
     */
    private String payNotifyUrl;

    /**
     * vip
     */
    private String vip;

    /**
     * 订单号
     */
    private String orderID;

    /**
     * 扩展
     */
    private String extension;

    /**
     * 签名
     */
    private String sign;

    /**
     * 包名
     */
    private String packageName;

    public String getAccountUid() {
        return accountUid;
    }

    /**
     * buyNum and coinNum are plain ints with no range check, so zero or negative counts are stored
     * as given.
     */
    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public String getGoodId() {
        return goodId;
    }

    /**
     * The accessors follow the field's capital-ID spelling, getOrderID and setOrderID.
     */
    public String getOrderID() {
        return orderID;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returned exactly as set, with no URL format check here.
     */
    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    /**
     * setPrice(0) stores 0, the same as never calling it, so a reader of getPrice cannot tell the
     * two cases apart.
     */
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

    /**
     * ratio is stored independently of price, and this class never multiplies or divides one by
     * the other.
     */
    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * roleLevel is a String, not an int, so a level arrives as text such as "12" and is never
     * parsed here.
     */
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

    /**
     * Returned exactly as set, since this class neither computes nor checks the signature.
     */
    public String getSign() {
        return sign;
    }


    /**
     * vip is text as well, so its contents are whatever the caller put in.
     */
    public String getVip() {
        return vip;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Setters overwrite with no null check, so passing null returns a string field to its unset
     * state.
     */
    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * Negative or zero prices are accepted without complaint.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Lists every field in declaration order, quoting the string fields.
     */
    @Override
    public String toString() {
        // An unset string shows as productId='null' because concatenating null yields the text
        // null, while an unset int shows as price=0.
        return "PayParams{" +
                "accountUid='" + accountUid + '\'' +
                ", goodId='" + goodId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", zoneId='" + zoneId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", extension='" + extension + '\'' +
                ", sign='" + sign + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
