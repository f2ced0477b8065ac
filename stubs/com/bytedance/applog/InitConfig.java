/* Stand-in for the ad attribution SDK's init settings (outside code): keeps each value given. */
package com.bytedance.applog;

/**
 * Each setter only stores its value; in the real SDK these settings steer how it starts and
 * reports, none of which happens here.
 */
public class InitConfig {
    public final String appId;
    public final String channel;
    public String appName;
    public int uriConfig;
    public boolean logEnable;
    public boolean enablePlay;
    public boolean abEnable;
    public boolean autoStart;
    public boolean imeiEnable;
    public boolean autoTrackEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }
}
