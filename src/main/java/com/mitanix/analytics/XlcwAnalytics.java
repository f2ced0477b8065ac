/*
 * Collects game and device attributes into shared Constant slots and posts them as JSON to a
 * configured HTTP address. In each slot, index 0 is the JSON key and index 1 is its value. init
 * must come first: it stores the static context, the address and the game values, and reads
 * hardware details. start then fills per-activity identifiers and, on a new device, sends a device
 * row at once and sets a preference flag; a later reportDeviceInfo call carrying a positive core
 * level resends the device row once and clears that flag. gameEvent forwards rows to
 * ReportManager, and checkStepPoint records in shared preferences which step points were seen.
 */
package com.mitanix.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.config.TableName;
import com.mitanix.analytics.report.ReportManager;
import com.mitanix.analytics.util.BaseDataTools;
import com.mitanix.analytics.util.ExecutorUtil;
import com.mitanix.analytics.util.HttpUtil;
import com.mitanix.analytics.uuid.DeviceHelper;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.info.CpuUtil;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.runtime.LanguageUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XlcwAnalytics
{
    public static final String TAG = "XlcwAnalytics";
    /**
     * The single shared instance, created lazily by getInstance without any locking.
     */
    private static XlcwAnalytics instance;
    /**
     * Becomes true only in start, not in init, so getIsInit tells whether start has run.
     */
    private boolean isInit = false;

    public final String _KEY_DEVICE_OAID = "device_oaid";
    /**
     * Preference key for the one-time device resend: start sets it true on a new device, and
     * reportDeviceInfo sets it false once a positive core level has been sent.
     */
    private final String _KEY_NEED_REISSUE_DEVICE_INFO_CORE_LEVEL = "need_reissue_device_info_core_level";

    /**
     * Set by init. The static step check, the getters and the JSON builders all read preferences
     * and device data through it, so they need init to have run first.
     */
    static Context sContext;

    /**
     * Ignores a null object, a row whose "type" is not the step-point table name, and a row whose
     * "point" is empty. Each point is handled only once per install, tracked by a boolean
     * preference. Any exception is logged and swallowed, so a bad row cannot break the caller.
     */
    public static void checkStepPoint(JSONObject dataObject) {
        try {
            String stepTableType = TableName.getGameTable().STEP_POINT;
            if(dataObject == null || !stepTableType.equals(dataObject.optString("type")))
                return;

            String pointValue = dataObject.optString("point");
            if (TextUtils.isEmpty(pointValue))
                return;

            // Example: with point "11", the key is the step table name plus "_point_11". On the
            // first such call, with no "_point_9" flag stored, event 10155 is reported and then
            // the 11 flag is set, so a repeat call returns at the next check.
            String storagePoint = stepTableType + "_point_" +pointValue;
            if(SharedPreUtils.getBoolean(sContext,storagePoint,false))
                return;

            // 打point=11但未打point=9时，补报一次
            if("11".equals(pointValue) && !SharedPreUtils.getBoolean(sContext, stepTableType + "_point_9", false)){
                XlcwLog.markDebugTips(TAG, "针对step_point表打point_11且未打point_9的情况进行上报");
                XlcwEvent.report(sContext,10155);
            }

            // The point 9 flag read above is the one this line writes when a point 9 row passes
            // through this method.
            SharedPreUtils.putBoolean(sContext,storagePoint,true);
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "reportGameEvent checkStepPoint >> e:" + e);
        }

    }

    public static XlcwAnalytics getInstance()
    {
        if (instance == null) {
            instance = new XlcwAnalytics();
        }
        return instance;
    }

    public boolean getIsInit()
    {
        return isInit;
    }

    /**
     * Order matters here. sContext is stored before setDataValue, whose RAM lookup reads it. The
     * address, game fields, IMEI permission flag and launch time are all in place before
     * DeviceHelper.init runs. An empty address leaves any earlier address in place.
     */
    public void init(Context context, String address, String gameName,String area,String channel,String cchid, String gameVer, boolean isCanGetImei)
    {
        XlcwLog.protectedD(TAG, "init >> ");
        XlcwAnalytics.sContext = context;
        ReportManager.getInstance(context).init();

        setHttpAddress(address);
        setDataValue(gameName,area,channel,cchid,gameVer);
        setIsImei(isCanGetImei);
        setLaunchTimestamp();

        DeviceHelper.init(context);
    }

    /**
     * Returns without filling anything when activity is null. The UUID is read only after
     * DeviceHelper.initUUID has run on this activity. The resolution comes from the activity,
     * while OS, OAID and IMEI use the stored context.
     */
    public void initDeviceInfo(Activity activity) {
        XlcwLog.protectedD(TAG, "initDeviceInfo >>");
        if(activity == null)
            return;
        DeviceHelper.initUUID(activity);

        Constant.data_os[1] = BaseDataTools.getOS(sContext);
        Constant.data_UUID[1] = getUUID();
        Constant.data_oaid[1] = getOaid();
        Constant.data_imei[1] = getImei();
        Constant.data_resolution[1] = BaseDataTools.getResolution(activity);
    }

    public void setOpenId(String openId) {
        Constant.data_openid[1] = openId;
    }

    /**
     * Stored globally in Constant.isImei; init passes its isCanGetImei argument here.
     */
    public void setIsImei(boolean canImei) {
        Constant.isImei = canImei;
    }

    /**
     * An empty or null address is logged and ignored, keeping the previous value.
     * sendDeviceInfoRequest reads the address only when its background task runs, so a change
     * before then alters where that row goes.
     */
    public void setHttpAddress(String address) {
        XlcwLog.protectedD(TAG,"setHttpAddress >> address:" + address);
        if(TextUtils.isEmpty(address)){
            XlcwLog.privateE(TAG,"setHttpAddress >> 赋值异常，为空 address:" +address);
            return;
        }

        Constant.sendHttpAddress = address;
    }

    /**
     * Stored as the client timestamp on each init, and later sent as "ifield_3" by
     * getBaseJsonObject.
     */
    public void setLaunchTimestamp() {
        Constant.launchTimestamp = BaseDataTools.getClientTimestamp();
    }

    /**
     * Same rule as setHttpAddress: an empty or null value keeps the area set by init.
     */
    public void setArea(String area)
    {
        XlcwLog.protectedD(TAG,"setArea >> area:" + area);
        if(TextUtils.isEmpty(area)){
            XlcwLog.privateE(TAG,"setArea >> 赋值异常，为空 area:" +area);
            return;
        }

        Constant.data_area[1] = area;
    }

    /**
     * isInit is set before initDeviceInfo checks the activity, so it becomes true even for a null
     * activity. On a new device the first device row goes out without a caller payload, and the
     * flag arms one resend in reportDeviceInfo.
     */
    public void start(Activity activity) {
        XlcwLog.protectedD(TAG,"start >>");
        isInit = true;
        initDeviceInfo(activity);

        if (DeviceHelper.isNewDevice()) {
            sendDeviceInfoRequest(null);
            SharedPreUtils.putBoolean(sContext,_KEY_NEED_REISSUE_DEVICE_INFO_CORE_LEVEL,true);
        }
    }

    /**
     * Acts at most once per armed flag. Example: if the payload's core-level key holds 3,
     * data_core_level becomes "3", the payload is merged into a device row and sent, and the flag
     * is cleared. A missing, zero or non-numeric value (optInt gives 0), or unparsable JSON, sends
     * nothing and leaves the flag set for the next call.
     */
    public void reportDeviceInfo(String jsonData) {
        // check one time
        if(!SharedPreUtils.getBoolean(sContext,_KEY_NEED_REISSUE_DEVICE_INFO_CORE_LEVEL,false)) {
            XlcwLog.privateV(TAG,"DataAnalyseManage reportDeviceInfo(forgo) -> jsonData:" + jsonData);
            return;
        }

        XlcwLog.privateI(TAG,"DataAnalyseManage reportDeviceInfo -> jsonData:" + jsonData);
        try {
            JSONObject json = new JSONObject(jsonData);
            int coreLevel = json.optInt(Constant.data_core_level[0]);
            if(coreLevel > 0) {
                Constant.data_core_level[1] = coreLevel + "";
                sendDeviceInfoRequest(json);
                SharedPreUtils.putBoolean(sContext,_KEY_NEED_REISSUE_DEVICE_INFO_CORE_LEVEL,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 数据解析方式
     *
     * @param jsonData 需要上报的json数据（例如任务，充值，停留时长，等等），json数据的key必须对应着TableName中的key
     *                 请调用TableName.getTable()方法获取表对应的key，
     *                 {"levelTime":"10","playerId":"uo921s9dj0","serverid":"1","event_time":"1","type":"5","level":"12",}
     *                 <p>
     *                 名词约定：
     *                 玩家账号：就是指玩家登陆游戏的时候使用的账号  （相同的账号在同一个服务器里面的区服应该是唯一的）
     *                 userid：玩家账号id（玩家进入游戏的时候生成唯一id，例如uo921s9dj0，但是注意相同账号在同一个服务器里面的区服应该是唯一的）
     *                 角色id：在游戏里面角色的唯一id（角色ID与服务器匹配，同一个服不能重复；代表唯一的角色；）
     *                 区服id：就是角色所在的服务器id，不同的服务器建议采用不同的服id，比如功能服与游戏服，不同的游戏服
     *                 世界id：与区服id一样，世界id当区服id值
     *                 当世界id与区服id相同时，世界id允许不传到后台
     */
    public void gameEvent(String jsonData)
    {
        // The string is parsed only to check for the client-type key; ReportManager receives the
        // original string unchanged. Invalid JSON prints a stack trace and reports nothing.
        XlcwLog.privateV(TAG,"DataAnalyseManage gameEvent -> jsonData:" + jsonData);
        try {
            JSONObject dataObj = new JSONObject(jsonData);
            if (dataObj.has(Constant.data_Client_type[0])) {
                ReportManager.getInstance(sContext).reportGameEvent(jsonData);
            } else {
                XlcwLog.protectedE(TAG,"DataAnalyseManage gameEvent -> Key ["+Constant.data_Client_type[0]+"] not found :" + jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the caller's values and the device hardware details into the Constant value slots,
     * where later builders read them. Nothing here is refreshed until init is called again.
     */
    private void setDataValue(String game,String area,String channel,String cchid, String gameVer) {
        TableName.init(game);  // 先存起来再说

        Constant.data_game[1] = game;
        Constant.data_area[1] = area;
        Constant.data_channel[1] = channel;
        Constant.data_cchid[1] = cchid;
        Constant.data_gameVer[1] = gameVer;

        Constant.data_brand[1] = BaseDataTools.getBrand();
        Constant.data_osVer[1] = BaseDataTools.getOsVer();
        Constant.data_device[1] = BaseDataTools.getDeviceModel();

        Constant.data_ram[1] = BaseDataTools.getRAM(sContext);
        Constant.data_rom[1] = BaseDataTools.getRom();

        Constant.data_cpu[1] = CpuUtil.getCpuModelName();
        Constant.data_cpu_core[1] = BaseDataTools.getCpuCores();
        Constant.data_frequency[1] = BaseDataTools.getCpuFreq();
        Constant.data_framework[1] = BaseDataTools.getCpuFrameWork();

    }

    /**
     * 获取MAC地址
     * <p>
     * 如果需要获取MAC地址，请在AndroidManifest.xml中下面代码：
     * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE"/>
     * <uses-permission android:name="android.permission.CHANGE_WIFI_STATE"/>
     *
     * @return
     */
    public String getLocalMacAddress()
    {
        return BaseDataTools.getLocalMacAddress(sContext);
    }

    /**
     * DeviceID
     *
     * @return
     */
    public String getImei()
    {
        return BaseDataTools.getImei(sContext);
    }

    /**
     * UUid
     *
     * @return
     */
    public String getUUID()
    {
        return BaseDataTools.getUUid();
    }

    /**
     * OAID
     *
     * @return
     */
    public String getOaid()
    {
        XlcwLog.protectedW(TAG, "getOaid >>");
        return BaseDataTools.getOaid(sContext);
    }

    /**
     * OS
     *
     * @return
     */
    public String getOS()
    {
        return BaseDataTools.getOS(sContext);
    }

    /**
     * DeviceModel
     *
     * @return
     */
    public String getDeviceModel()
    {
        return BaseDataTools.getDeviceModel();
    }

    /**
     * NetworkInfo
     *
     * @return
     */
    public String getNetworkInfo()
    {
        return BaseDataTools.getNetworkInfo(sContext);
    }

    /**
     * ClientTime
     *
     * @return
     */
    public String getClientTime()
    {
        return BaseDataTools.getClientTime();
    }

    /**
     * AndroidId
     *
     * @return
     */
    public String getAndroidId()
    {
        return BaseDataTools.getAndroidId(sContext);
    }

    /**IPv4地址**/
    public String getIpv4Address()
    {
        return BaseDataTools.getIpv4Address();
    }

    /**
     * 设置基本的Object jsonObject
     *
     * @return
     */

    public JSONObject getBaseJsonObject(JSONObject jsonObject) {
        // A null argument gets a fresh object. A given object is filled in place and returned, and
        // any of these keys it already had are overwritten.
        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            // The game and os values must be integer text. Integer.parseInt otherwise throws
            // NumberFormatException, which is not a JSONException, so it leaves this method; in
            // sendDeviceInfoRequest the broader catch then stops the row from being sent.
            jsonObject.put(Constant.data_game[0], Integer.parseInt(Constant.data_game[1]));
            jsonObject.put(Constant.data_area[0], Constant.data_area[1]);
            jsonObject.put(Constant.data_channel[0], Constant.data_channel[1]);
            jsonObject.put(Constant.data_cchid[0], Constant.data_cchid[1]);
            jsonObject.put(Constant.data_UUID[0], Constant.data_UUID[1]);
            jsonObject.put(Constant.data_oaid[0], Constant.data_oaid[1]);
            jsonObject.put(Constant.data_imei[0], Constant.data_imei[1]);
            jsonObject.put(Constant.data_os[0], Integer.parseInt(Constant.data_os[1]));
            jsonObject.put(Constant.data_osVer[0], Constant.data_osVer[1]);
            jsonObject.put(Constant.data_gameVer[0], Constant.data_gameVer[1]);
            jsonObject.put(Constant.data_device[0], Constant.data_device[1]);
            jsonObject.put(Constant.data_resolution[0], Constant.data_resolution[1]);

            // The network type is read fresh on every call, unlike the fields above, which were
            // cached at init or start.
            jsonObject.put(Constant.data_nettype[0], BaseDataTools.getNetworkType1(sContext));

            jsonObject.put("android_id", getInstance().getAndroidId());
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("depot_version", "null");
            jsonObject.put("language", LanguageUtils.getLocaleDefaultToLowerCase());
            jsonObject.put("language_code", LanguageUtils.getFirstSystemLanguageCode());
            jsonObject.put("app_version_code", "" + AppPackageInfo.getVersionCode());
            jsonObject.put("app_version_name", AppPackageInfo.getVersionName());
            jsonObject.put("app_package_name", AppPackageInfo.getPackageName());
            // Empty string when no channel SDK device id was saved under that preference key.
            jsonObject.put("sfield_3", SharedPreUtils.getString(sContext,"ChannelSdkDeviceId",""));
            jsonObject.put("ifield_3", Constant.launchTimestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    // 发送设备相关的数据
    private void sendDeviceInfoRequest(final JSONObject json){
        JSONArray jsonArray = null;
        try {
            String tableName = TableName.getGameTable().DEVICE;
            // The base fields go into a new object; the caller's json is copied over them below.
            JSONObject jsonObject = getBaseJsonObject(null);
            jsonObject.put(Constant.data_Client_type[0], tableName);

            jsonObject.put(Constant.data_brand[0], Constant.data_brand[1]);
            jsonObject.put(Constant.data_cpu[0], Constant.data_cpu[1]);
            jsonObject.put(Constant.data_cpu_core[0], Constant.data_cpu_core[1]);
            jsonObject.put(Constant.data_frequency[0], Constant.data_frequency[1]);
            jsonObject.put(Constant.data_framework[0], Constant.data_framework[1]);
            jsonObject.put(Constant.data_gpu[0], Constant.data_gpu[1]);
            jsonObject.put(Constant.data_rom[0], Constant.data_rom[1]);
            jsonObject.put(Constant.data_ram[0], Constant.data_ram[1]);
            jsonObject.put(Constant.data_time[0], BaseDataTools.getClientTime());
            jsonObject.put(Constant.data_core_level[0], Constant.data_core_level[1]);

            if(json != null && json.length() > 0) {
                for (Iterator<String> iter = json.keys(); iter.hasNext();) {
                    String key = iter.next();
                    jsonObject.put(key,json.opt(key));
                }
            }

            // The row is wrapped in a one-element array, the shape that gets posted.
            jsonArray = new JSONArray().put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 判断是否需要发送数据

        if (jsonArray != null && jsonArray.length() > 0)
        {
            final String reportData = jsonArray.toString();
            // The POST runs on the executor so the calling thread does not wait. Its result is
            // only logged; a failure is logged without retry and without touching the resend flag.
            ExecutorUtil.executor(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        String result = HttpUtil.sendPostByJson(Constant.sendHttpAddress, reportData);
                        XlcwLog.protectedI(TAG,"sendDeviceInfoRequest result = " + result);
                    } catch (Exception e) {
                        XlcwLog.protectedE(TAG,"sendDeviceInfoRequest 发送数据出错了! " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
