/*
 * Parses a game role JSON object into string fields and registers the result with the GameRoleInfo
 * singleton. The constructor is private, so instances come only from newBuild, which hands each
 * new object to GameRoleInfo.updateRoleData right after parsing. DataKey names the JSON keys, the
 * getters return the parsed values unchanged, and toString writes the fields back out as quoted
 * key/value pairs.
 */
package com.mitanix.util;

import com.mitanix.sdk.data.GameRoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************
 * @ClassName: RoleJsonData
 * @PackageName: com.mitanix.util
 * @Describe: 游戏角色信息json格式的约定以及封装
 ***********************************************************/
public class RoleJsonData {

    /**
     * Non-static inner class used only to hold the input key names. Several keys differ from the
     * field names: roleFirstAmount fills firstAmount, and the constant for vipLevel is
     * KEY_VIPLEVE.
     */
    class DataKey {
        /** 游戏角色所在的区ID */
        public static final String KEY_ZONEID = "zoneId";
        /** 服务器id */
        public static final String KEY_SERVERID = "serverId";
        /** 服务器名 */
        public static final String KEY_SERVERNAME = "serverName";
        /** 游戏角色ID */
        public static final String KEY_ROLEID = "roleId";
        /** 游戏角色名 */
        public static final String KEY_ROLENAME = "roleName";
        /** 游戏角色等级 */
        public static final String KEY_ROLELEVEL = "roleLevel";
        /** 角色VIP等级 */
        public static final String KEY_VIPLEVE = "vipLevel";
        /** 角色游戏货币(钻石、神石等) */
        public static final String KEY_BALANCE = "balance";
        /** 角色银两、金币等货币 */
        public static final String KEY_COINBALANCE = "coinBalance";
        /** 游戏门派名称 */
        public static final String KEY_PARTYNAME = "partyName";
        /** 角色创建时的时间戳 */
        public static final String KEY_ROLECREATETIME = "roleCreateTime";
        /** 角色升级时的时间戳 */
        public static final String KEY_ROLELEVELUPTIME = "roleLevelUpTime";
        /** 角色战斗力 */
        public static final String KEY_ROLEFIGHTVALUE = "roleFightValue";
        /** 角色首次充值数量 */
        public static final String KEY_FIRSTAMOUNT = "roleFirstAmount";
        /** 该角色总共充值的数量 */
        public static final String KEY_TOTALAMOUNT = "roleTotalAmount";
        /** 角色总的在线时长，单位为秒 */
        public static final String KEY_ONLINESECOND = "roleOnlineSecond";
        /** 角色当天的在线时长，单位为秒 */
        public static final String KEY_ONLINEDAYSECOND = "roleOnlineDaySecond";
        /** 角色本次在线的时长 */
        public static final String KEY_ROLEONLINETIME = "roleOnlineTime";
    }

    /**
     * Every field is a string whatever the JSON type: optString turns 12 into "12" and a missing
     * key into "". The fields stay null only when parsing fails.
     */
    private String zoneId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String balance;
    private String coinBalance;
    private String partyName;
    private String roleCreateTime;
    private String roleLevelUpTime;
    private String roleFightValue;
    private String firstAmount;
    private String totalAmount;
    private String onlineSecond;
    private String onlineDaySecond;
    private String RoleOnlineTime;

    /**
     * Only text that is not a JSON object reaches the catch, which prints the stack trace and
     * leaves every field null instead of throwing.
     */
    private RoleJsonData(String json_data) {
        try {
            JSONObject json_mParams = new JSONObject(json_data);
            zoneId = json_mParams.optString(RoleJsonData.DataKey.KEY_ZONEID);
            serverId = json_mParams.optString(RoleJsonData.DataKey.KEY_SERVERID);
            serverName = json_mParams.optString(RoleJsonData.DataKey.KEY_SERVERNAME);
            roleId = json_mParams.optString(RoleJsonData.DataKey.KEY_ROLEID);
            roleName = json_mParams.optString(RoleJsonData.DataKey.KEY_ROLENAME);
            roleLevel = json_mParams.optString(RoleJsonData.DataKey.KEY_ROLELEVEL);
            vipLevel = json_mParams.optString(RoleJsonData.DataKey.KEY_VIPLEVE);
            balance = json_mParams.optString(RoleJsonData.DataKey.KEY_BALANCE);
            coinBalance = json_mParams.optString(RoleJsonData.DataKey.KEY_COINBALANCE);
            partyName = json_mParams.optString(RoleJsonData.DataKey.KEY_PARTYNAME);
            roleCreateTime = json_mParams.optString(RoleJsonData.DataKey.KEY_ROLECREATETIME);
            roleLevelUpTime = json_mParams.optString(RoleJsonData.DataKey.KEY_ROLELEVELUPTIME);
            roleFightValue = json_mParams.optString(RoleJsonData.DataKey.KEY_ROLEFIGHTVALUE);
            firstAmount = json_mParams.optString(RoleJsonData.DataKey.KEY_FIRSTAMOUNT);
            totalAmount = json_mParams.optString(RoleJsonData.DataKey.KEY_TOTALAMOUNT);
            onlineSecond = json_mParams.optString(RoleJsonData.DataKey.KEY_ONLINESECOND);
            onlineDaySecond = json_mParams.optString(RoleJsonData.DataKey.KEY_ONLINEDAYSECOND);
            RoleOnlineTime = json_mParams.optString(RoleJsonData.DataKey.KEY_ROLEONLINETIME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call parses anew and passes the object to GameRoleInfo.updateRoleData before returning
     * it, so an unparsable input with all fields null is handed on as well.
     */
    public static RoleJsonData newBuild(String json_data) {
        RoleJsonData roleJsonData = new RoleJsonData(json_data);
        GameRoleInfo.getInstance().updateRoleData(roleJsonData);
        return roleJsonData;
    }

    /** 获取角色游戏货币 */
    public String getBalance() {
        return balance;
    }

    /** 获取角色银两、金币等货币 */
    public String getCoinBalance() {
        return coinBalance;
    }

    /** @return 第一次充值的金额 */
    public String getFirstAmount() {
        // Filled from the roleFirstAmount key.
        return firstAmount;
    }

    public String getOnlineDaySecond() {
        // Filled from the roleOnlineDaySecond key.
        return onlineDaySecond;
    }

    public String getOnlineSecond() {
        // Filled from the roleOnlineSecond key.
        return onlineSecond;
    }

    public String getPartyName() {
        return partyName;
    }

    /** 获取创建角色的时间 */
    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    /** @return 角色战斗力 */
    public String getRoleFightValue() {
        return roleFightValue;
    }

    /** 获取角色id */
    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        // Returned as text, for example "35", and never converted to a number.
        return roleLevel;
    }

    /** @return 角色升级的时间 */
    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    /** 获取角色名称 */
    public String getRoleName() {
        return roleName;
    }

    public String getRoleOnlineTime() {
        // Filled from the roleOnlineTime key and stored in the capitalized field RoleOnlineTime.
        return RoleOnlineTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /** @return 总共充值的金额 */
    public String getTotalAmount() {
        // Filled from the roleTotalAmount key.
        return totalAmount;
    }

    public String getVipLevel() {
        // Filled from the vipLevel key through the constant KEY_VIPLEVE.
        return vipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * 返回角色信息字符串
     *
     * @return 角色信息字符串
     */
    @Override
    public String toString() {
        // Joins the pairs by hand behind a RoleJsonData{ prefix, so the output is not parseable
        // JSON, and values are not escaped. Null fields print as "null" in quotes, for example
        // RoleJsonData{"zoneId":"null", ...}. The last five pairs use the field names
        // (firstAmount, totalAmount, onlineSecond, onlineDaySecond, RoleOnlineTime) rather than
        // the DataKey constants, so their labels differ from the input keys.
        return "RoleJsonData{"
                + "\""
                + DataKey.KEY_ZONEID
                + "\":\""
                + zoneId
                + "\""
                + ", \""
                + DataKey.KEY_SERVERID
                + "\":\""
                + serverId
                + "\""
                + ", \""
                + DataKey.KEY_SERVERNAME
                + "\":\""
                + serverName
                + "\""
                + ", \""
                + DataKey.KEY_ROLEID
                + "\":\""
                + roleId
                + "\""
                + ", \""
                + DataKey.KEY_ROLENAME
                + "\":\""
                + roleName
                + "\""
                + ", \""
                + DataKey.KEY_ROLELEVEL
                + "\":\""
                + roleLevel
                + "\""
                + ", \""
                + DataKey.KEY_VIPLEVE
                + "\":\""
                + vipLevel
                + "\""
                + ", \""
                + DataKey.KEY_BALANCE
                + "\":\""
                + balance
                + "\""
                + ", \""
                + DataKey.KEY_COINBALANCE
                + "\":\""
                + coinBalance
                + "\""
                + ", \""
                + DataKey.KEY_PARTYNAME
                + "\":\""
                + partyName
                + "\""
                + ", \""
                + DataKey.KEY_ROLECREATETIME
                + "\":\""
                + roleCreateTime
                + "\""
                + ", \""
                + DataKey.KEY_ROLELEVELUPTIME
                + "\":\""
                + roleLevelUpTime
                + "\""
                + ", \""
                + DataKey.KEY_ROLEFIGHTVALUE
                + "\":\""
                + roleFightValue
                + "\""
                + ", \""
                + "firstAmount"
                + "\":\""
                + firstAmount
                + "\""
                + ", \""
                + "totalAmount"
                + "\":\""
                + totalAmount
                + "\""
                + ", \""
                + "onlineSecond"
                + "\":\""
                + onlineSecond
                + "\""
                + ", \""
                + "onlineDaySecond"
                + "\":\""
                + onlineDaySecond
                + "\""
                + ", \""
                + "RoleOnlineTime"
                + "\":\""
                + RoleOnlineTime
                + "\""
                + '}';
    }
}
