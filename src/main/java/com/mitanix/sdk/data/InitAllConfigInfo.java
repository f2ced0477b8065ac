package com.mitanix.sdk.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.mitanix.sdk.BundleParams;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.utils.HttpUtils;
import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;

/**
 * The game's server configuration, loaded from XLSDK's config URL (the backup URL second).
 */
public class InitAllConfigInfo {
    private static final String TAG = "InitAllConfigInfo";
    private static InitAllConfigInfo instance;

    private boolean initConfigState = false;
    private JSONObject config = new JSONObject();

    private InitAllConfigInfo() {
    }

    public static InitAllConfigInfo getInstance() {
        if (instance == null) {
            instance = new InitAllConfigInfo();
        }
        return instance;
    }

    /**
     * A loaded config reports code 0, which NicePlayStrategy turns into OnInit once the channel
     * has initialised too; a failure on both URLs reports code 1 (OnInit 1) and leaves the
     * channel's init state alone, so a later call can still succeed.
     */
    public void initAllConfigUrl() {
        JSONObject data = loadConfig(XLSDK.getInstance().getConfigUrl());
        if (data == null) {
            data = loadConfig(XLSDK.getInstance().getConfigUrlBackUps());
        }
        if (data == null) {
            initConfigState = false;
            XLSDK.getInstance().onResult(1, "A190");
            return;
        }
        config = data;
        initConfigState = true;
        XlcwLog.protectedD(TAG, "initAllConfigUrl >> config:" + config);
        XLSDK.getInstance().onResult(0, "config loaded");
    }

    private JSONObject loadConfig(String url) {
        if (!CheckUtils.checkLink(url)) {
            return null;
        }
        try {
            JSONObject answer = new JSONObject(HttpUtils.get(url));
            if (answer.optInt("code", -1) == 0) {
                return answer.getJSONObject("data");
            }
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "loadConfig >> url:" + url + " " + e);
        }
        return null;
    }

    /**
     * hostInfo names the host as JSON {"url": ...}; its answer is reported as code 2, a failure as
     * code 3.
     */
    public void initHost(String hostInfo) {
        String answer = "";
        try {
            answer = HttpUtils.get(new JSONObject(hostInfo).optString("url"));
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "initHost >> " + e);
        }
        if (TextUtils.isEmpty(answer)) {
            XLSDK.getInstance().onResult(3, "init host failed");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(BundleParams.INIT_HOST_DATA, answer);
        XLSDK.getInstance().onResult(2, "init host success", bundle);
    }

    /**
     * The operations config text is reported as code 42; "" when it cannot be loaded.
     */
    public void initConfigOpeUrl() {
        String url = config.optString("config_ope_url");
        XLSDK.getInstance().onResult(42, CheckUtils.checkLink(url) ? HttpUtils.get(url) : "");
    }

    public boolean isInitConfigState() {
        return initConfigState;
    }

    public String getResUpdateUrl() {
        return config.optString("res_update_url");
    }

    public String getLoginNoticeUrl() {
        return config.optString("login_notice_url");
    }

    public String getCustomerServiceUrl() {
        return config.optString("customer_service_url");
    }

    public String getGenerateOrderUrl() {
        return config.optString("generate_order_url");
    }

    public String getPayNotifyEnv() {
        return config.optString("pay_notify_env");
    }

    public String getGateWayUrl() {
        return config.optString("gateway_url");
    }

    public String getGateWay2Url() {
        return config.optString("gateway2_url");
    }

    public String getWelfareInfoUrl() {
        return config.optString("welfare_info_url");
    }

    public String getSimulationPayUrl() {
        return config.optString("simulation_pay_url");
    }

    public String getWhilePlayingUrl() {
        return config.optString("while_playing_url");
    }

    public String getFirstOpenServerTime() {
        return config.optString("first_open_server_time");
    }

    public String getDeviceLockUrl() {
        return config.optString("device_lock_url");
    }
}
