/*
 * Carries one order's details as strings that can only be read. With private fields, no setters
 * and no constructor taking values, the fields are filled only by reflective field access;
 * otherwise every getter returns null. toString lists all twenty fields in declaration order for
 * logging.
 */
package com.mitanix.util;

public class OrderInfoJsonData {

	/**
	 * Prices, counts and levels are all Strings, so numeric text is kept exactly as given, for
	 * example goodsPrice "6.00", and is never parsed here.
	 */
	private String accountId;
	private String userId;
	private String channelId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String produceId;
	private String produceName;
	private String goodsNumber;
	private String goodsPrice;
	private String cpOrderId;
	private String sdkOrderId;
	private String price;
	private String currency;
	private String payChannel;
	private String orderType;
	private String gameName;
	private String extraData;

	public String getAccountId() {
		return accountId;
	}
 
	public String getChannelId() {
		return channelId;
	}
 
	public String getCpOrderId() {
		return cpOrderId;
	}
 
	public String getCurrency() {
		return currency;
	}
 
	public String getExtraData() {
		return extraData;
	}
 
	public String getGameName() {
		return gameName;
	}
 
	public String getGoodsNumber() {
		return goodsNumber;
	}
 
	public String getGoodsPrice() {
		return goodsPrice;
	}
 
	public String getOrderType() {
		return orderType;
	}
 
	public String getPayChannel() {
		return payChannel;
	}
 
	public String getPrice() {
		return price;
	}
 
	public String getProduceId() {
		return produceId;
	}
 
	public String getProduceName() {
		return produceName;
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
 
	public String getSdkOrderId() {
		return sdkOrderId;
	}
 
	public String getServerId() {
		return serverId;
	}
 
	public String getServerName() {
		return serverName;
	}
 
	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, and a null field prints as accountId='null', so
		// an empty string and a missing value are told apart only by that text.
		return "OrderInfoJsonData{" +
				"accountId='" + accountId + '\'' +
				", userId='" + userId + '\'' +
				", channelId='" + channelId + '\'' +
				", serverId='" + serverId + '\'' +
				", serverName='" + serverName + '\'' +
				", roleId='" + roleId + '\'' +
				", roleName='" + roleName + '\'' +
				", roleLevel='" + roleLevel + '\'' +
				", produceId='" + produceId + '\'' +
				", produceName='" + produceName + '\'' +
				", goodsNumber='" + goodsNumber + '\'' +
				", goodsPrice='" + goodsPrice + '\'' +
				", cpOrderId='" + cpOrderId + '\'' +
				", sdkOrderId='" + sdkOrderId + '\'' +
				", price='" + price + '\'' +
				", currency='" + currency + '\'' +
				", payChannel='" + payChannel + '\'' +
				", orderType='" + orderType + '\'' +
				", gameName='" + gameName + '\'' +
				", extraData='" + extraData + '\'' +
				'}';
	}
}
