/*
 * Holds one process-wide record of the logged-in account and the current game role, reached
 * through the lazily created instance from getInstance. Login code fills the account identifiers
 * through setters that drop empty or literal "null" values, and updateRoleData merges role data
 * from a RoleJsonData, overwriting only fields whose new value is non-empty. Getters hand the
 * values back, with two derived cases: getChannelSdkId falls back to the platform open id, and
 * getDeviceUUID may first refresh the stored UUID from XlcwAnalytics. setPlatformOpenId also
 * forwards the id to XlcwAnalytics and copies it into the stored login JSON.
 */
package com.mitanix.sdk.data;

import android.text.TextUtils;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.RoleJsonData;

import org.json.JSONObject;

/**
 * 提供游戏账号和角色的基本信息
 */
public class GameRoleInfo {

    /**
     * Created on the first getInstance call and never replaced afterwards, so every caller reads
     * and writes the same fields.
     */
    private static GameRoleInfo instance; /* 本类的实例化对象 */

    /**
     * 统计分析的 DeviceUUID
     */
    private String mDeviceUUID = "";

    /**
     * 游戏账号ID
     */
    private String mGameAccountId = "";

    /**
     * 用户在平台内的唯一用户ID（openid）
     */
    private String mPlatformOpenId = "";

    /**
     * 用户在渠道中的唯一用户ID（部分渠道必须区分）
     */
    private String mChannelSdkId = "";
    /**
     * Stored exactly as given by setChannelSdkToken, with no filtering of empty or "null" values,
     * unlike the id setters.
     */
    private String mChannelSdkToken = "";

    /**
     *  登录返回的 data json对象
     */
    private JSONObject mLoginData = null;

    /**
     * 游戏服务器区ID
     */
    private String mZoneId = "";

    /**
     * 游戏服务器组ID
     */
    private String mServerId = "";
    /**
     * 游戏服务器组名称
     */
    private String mServerName = "";
    /**
     * 玩家游戏角色ID
     */
    private String mRoleId = "";
    /**
     * 玩家游戏角色名
     */
    private String mRoleName = "";
    /**
     * 玩家游戏角色等级
     */
    private String mRoleLevel = "";
    /**
     * 玩家游戏角色VIP等级
     */
    private String mRoleVipLevel = "0";
    /**
     * 玩家游戏角色金额（例：钻石、元宝）
     */
    private String mRoleBalance = "0";
    /**
     * 玩家游戏角色金币（例：金币、铜币）
     */
    private String mRoleCoinBalance = "";
    /**
     * 玩家所属的的帮派、公会、部落等等，如果游戏种没有则为空
     */
    private String mRolePartyName = "";
    /**
     * 角色创建的时间
     */
    private String mRoleCreateTime = "";
    /**
     * 角色等级提升后的时间
     */
    private String mRoleLevelUpTime = "";
    /**
     * 角色战力信息
     */
    private String mRoleFightValue = "";

    /**
     * 区服上首次充值的金额
     */
    private int mRoleFirstAmount;
    /**
     * 区服上累计充值的金额
     */
    private int mRoleTotalAmount;
    /**
     * 当前角色在线时长(单位：秒)
     */
    private int mRoleOnlineSecond;
    /**
     * 游戏当日在线时长(单位：秒)
     */
    private int mRoleOnlineDaySecond;
    /**
     * 角色在线时间
     */
    private int mRoleRoleOnlineTime;

    /**
     * Private so that instances come only from getInstance.
     */
    private GameRoleInfo() {
    }

    /**
     * 获取 GameRoleInfo 的实例化,
     */
    public static GameRoleInfo getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (instance == null) {
            instance = new GameRoleInfo();
        }
        return instance;
    }

    /**
     * 防止无法获取 uuid 时，角色采用 uuid="00000000-0000-0000-0000-000000000000" 的错误情况
     */
    private void updateDeviceUUID() {
        // Runs from getDeviceUUID before each read, logging the stored value before deciding
        // whether to replace it.
        XlcwLog.protectedD("GameRoleInfo.updateDeviceUUID >> DeviceUUID:" + mDeviceUUID);

        // Any stored value other than this exact literal, including the empty string, is kept as
        // is; only a match triggers a lookup.
        if (!"00000000-0000-0000-0000-000000000000".equals(mDeviceUUID)) {
            return;
        }

        String uuid = XlcwAnalytics.getInstance().getUUID();
        // If XlcwAnalytics has no UUID either, the stored value stays unchanged and the next
        // getDeviceUUID call tries again.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        mDeviceUUID = uuid;

        XlcwLog.protectedI("GameRoleInfo.updateDeviceUUID >> Refresh DeviceUUID:" + mDeviceUUID);
    }

    /**
     * Returns the channel id once one has been accepted, else the platform open id; if neither was
     * set the result is the empty string both fields start with.
     */
    public String getChannelSdkId() {
        if (TextUtils.isEmpty(mChannelSdkId)) {
            return mPlatformOpenId;
        }
        return mChannelSdkId;
    }

    public String getChannelSdkToken() {
        return mChannelSdkToken;
    }

    /**
     * Each read may replace the stored UUID as a side effect, so a value given to setDeviceUUID
     * can change between reads.
     */
    public String getDeviceUUID() {
        updateDeviceUUID();
        return mDeviceUUID;
    }

    public String getGameUserId() {
        return mGameAccountId;
    }

    /**
     * Serialises the current JSON on each call, so an openid added later by setPlatformOpenId
     * appears in the result; returns "" before setLoginData or after it was given null.
     */
    public String getLoginData() {
        if (mLoginData == null) {
            return "";
        }
        return mLoginData.toString();
    }

    public String getPlatformOpenId() {
        return mPlatformOpenId;
    }

    public String getRoleBalance() {
        return mRoleBalance;
    }

    public String getRoleCoinBalance() {
        return mRoleCoinBalance;
    }

    public String getRoleCreateTime() {
        return mRoleCreateTime;
    }

    public String getRoleFightValue() {
        return mRoleFightValue;
    }

    public int getRoleFirstAmount() {
        return mRoleFirstAmount;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public String getRoleLevelUpTime() {
        return mRoleLevelUpTime;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public int getRoleOnlineDaySecond() {
        return mRoleOnlineDaySecond;
    }

    public int getRoleOnlineSecond() {
        return mRoleOnlineSecond;
    }

    public String getRolePartyName() {
        return mRolePartyName;
    }

    public int getRoleRoleOnlineTime() {
        return mRoleRoleOnlineTime;
    }

    public int getRoleTotalAmount() {
        return mRoleTotalAmount;
    }

    public String getRoleVipLevel() {
        return mRoleVipLevel;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    public String getZoneId() {
        return mZoneId;
    }

    public void setChannelSdkId(String channelSdkId) {
        // Empty, null and the literal string "null" are ignored, so this setter cannot clear an
        // accepted id; while none is accepted getChannelSdkId falls back to the open id.
        if (TextUtils.isEmpty(channelSdkId) || "null".equals(channelSdkId)) {
            return;
        }
        mChannelSdkId = channelSdkId;
    }

    public void setChannelSdkToken(String channelSdkToken) {
        // Accepts any value, including null or empty.
        this.mChannelSdkToken = channelSdkToken;
    }

    public void setDeviceUUID(String deviceUUID) {
        // Stored without checks; getDeviceUUID may later swap it through updateDeviceUUID.
        mDeviceUUID = deviceUUID;
    }

    public void setGameUserId(String gameUserId) {
        // Same filter as the other id setters: empty, null or "null" leave the previous account id
        // in place.
        if (TextUtils.isEmpty(gameUserId) || "null".equals(gameUserId)) {
            return;
        }
        mGameAccountId = gameUserId;
    }

    /**
     *  设置登录返回的 data json
     */
    public void setLoginData(JSONObject data) {
        // Keeps the caller's object itself, so the openid written by setPlatformOpenId lands in
        // that same object.
        this.mLoginData = data;
    }

    public void setPlatformOpenId(String openId) {
        // Rejected values return before anything else, so neither analytics nor the login JSON is
        // touched.
        if (TextUtils.isEmpty(openId) || "null".equals(openId)) {
            return;
        }
        mPlatformOpenId = openId;
        // Forwarded to analytics only after the field holds the accepted value.
        XlcwAnalytics.getInstance().setOpenId(mPlatformOpenId);

        try {
            // The openid key is added only if login data was set earlier; calling setLoginData
            // afterwards replaces the object, so the key is present there only if the new JSON
            // already carries it.
            if(mLoginData != null) {
                mLoginData.put("openid", mPlatformOpenId);
            }
        } catch (Exception e){
            // A failed put is only printed; the field and the analytics update above have already
            // taken effect.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Lists the identifiers and role fields in a fixed order; the login JSON is not included.
        return "GameRoleInfo{" +
                "GameUserId='" + mGameAccountId + '\'' +
                ", PlatformOpenId='" + mPlatformOpenId + '\'' +
                ", ChannelSdkId='" + mChannelSdkId + '\'' +
                ", ChannelSdkToken='" + mChannelSdkToken + '\'' +
                ", DeviceUUID='" + mDeviceUUID + '\'' +
                ", ZoneId='" + mZoneId + '\'' +
                ", ServerId='" + mServerId + '\'' +
                ", ServerName='" + mServerName + '\'' +
                ", RoleId='" + mRoleId + '\'' +
                ", RoleName='" + mRoleName + '\'' +
                ", RoleLevel='" + mRoleLevel + '\'' +
                ", RoleVipLevel='" + mRoleVipLevel + '\'' +
                ", RoleBalance='" + mRoleBalance + '\'' +
                ", RoleCoinBalance='" + mRoleCoinBalance + '\'' +
                ", RolePartyName='" + mRolePartyName + '\'' +
                ", RoleCreateTime='" + mRoleCreateTime + '\'' +
                ", RoleLevelUpTime='" + mRoleLevelUpTime + '\'' +
                ", RoleFightValue='" + mRoleFightValue + '\'' +
                ", mRoleFirstAmount='" + mRoleFirstAmount + '\'' +
                ", mRoleTotalAmount='" + mRoleTotalAmount + '\'' +
                ", mRoleOnlineSecond='" + mRoleOnlineSecond + '\'' +
                ", mRoleOnlineDaySecond='" + mRoleOnlineDaySecond + '\'' +
                ", mRoleRoleOnlineTime='" + mRoleRoleOnlineTime + '\'' +
                '}';
    }

    /**
     * 更新 RoleApi 接口回调的玩家数据信息
     * @param roleJsonData RoleApi信息
     */
    public void updateRoleData(RoleJsonData roleJsonData) {
        // Null input leaves every field unchanged.
        if (roleJsonData == null) {
            return;
        }

        String zoneId = roleJsonData.getZoneId();
        String serverId = roleJsonData.getServerId();
        String serverName = roleJsonData.getServerName();
        String roleId = roleJsonData.getRoleId();
        String roleName = roleJsonData.getRoleName();
        String roleLevel = roleJsonData.getRoleLevel();
        String vipLevel = roleJsonData.getVipLevel();
        String balance = roleJsonData.getBalance();
        String coinBalance = roleJsonData.getCoinBalance();
        String partyName = roleJsonData.getPartyName();
        String roleCreateTime = roleJsonData.getRoleCreateTime();
        String roleLevelUpTime = roleJsonData.getRoleLevelUpTime();
        String roleFightValue = roleJsonData.getRoleFightValue();

        String firstAmount = roleJsonData.getFirstAmount();
        String totalAmount = roleJsonData.getTotalAmount();
        String onlineSecond = roleJsonData.getOnlineSecond();
        String onlineDaySecond = roleJsonData.getOnlineDaySecond();
        String roleOnlineTime = roleJsonData.getRoleOnlineTime();

        /* 不为空时，才覆盖旧值 */
        if (!TextUtils.isEmpty(zoneId)) {
            mZoneId = zoneId;
        }

        if(!TextUtils.isEmpty(serverId)){
            mServerId = serverId;
        }

        if(!TextUtils.isEmpty(serverName)){
            mServerName = serverName;
        }

        if(!TextUtils.isEmpty(roleId)){
            mRoleId = roleId;
        }

        if(!TextUtils.isEmpty(roleName)){
            mRoleName = roleName;
        }

        if(!TextUtils.isEmpty(roleLevel)){
            mRoleLevel = roleLevel;
        }

        // An empty vipLevel keeps the previous value, which starts as "0" rather than empty;
        // balance below behaves the same way.
        if(!TextUtils.isEmpty(vipLevel)){
            mRoleVipLevel = vipLevel;
        }

        if(!TextUtils.isEmpty(balance)){
            mRoleBalance = balance;
        }

        if(!TextUtils.isEmpty(coinBalance)){
            mRoleCoinBalance = coinBalance;
        }

        if(!TextUtils.isEmpty(partyName)){
            mRolePartyName = partyName;
        }

        if(!TextUtils.isEmpty(roleCreateTime)){
            mRoleCreateTime = roleCreateTime;
        }

        if(!TextUtils.isEmpty(roleLevelUpTime)){
            mRoleLevelUpTime = roleLevelUpTime;
        }

        if(!TextUtils.isEmpty(roleFightValue)){
            mRoleFightValue = roleFightValue;
        }

        // The amount and time fields go through Integer.parseInt, so a non-empty value must be a
        // decimal int; e.g. "1200" sets 1200, "" keeps the old value (0 at start), and "12.5"
        // throws NumberFormatException after the string fields above were already updated.
        if(!TextUtils.isEmpty(firstAmount)){
            mRoleFirstAmount = Integer.parseInt(firstAmount);
        }

        if(!TextUtils.isEmpty(totalAmount)){
            mRoleTotalAmount = Integer.parseInt(totalAmount);
        }

        if(!TextUtils.isEmpty(onlineSecond)){
            mRoleOnlineSecond = Integer.parseInt(onlineSecond);
        }

        if(!TextUtils.isEmpty(onlineDaySecond)){
            mRoleOnlineDaySecond = Integer.parseInt(onlineDaySecond);
        }

        if(!TextUtils.isEmpty(roleOnlineTime)){
            mRoleRoleOnlineTime = Integer.parseInt(roleOnlineTime);
        }

    }

}
