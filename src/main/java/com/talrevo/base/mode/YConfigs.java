/*
 * Settings object: the context and the app source are fixed at construction, and the rest are set
 * one by one before the object goes to YSky.init. YConfig.init copies the source, version,
 * channel, user id, env and log flag from it.
 */
package com.talrevo.base.mode;

import android.content.Context;

/**
 * The app's settings handed to YSky.init.
 */
public class YConfigs {
    /**
     * Final, so the context given to the constructor is the one YSky.init takes applicationContext
     * from.
     */
    private final Context context;
    private final String appSource;
    private String appPackage;
    /**
     * Stays null if never set; YConfig turns a null version, channel or user id into an empty
     * string.
     */
    private String appVersion;
    private String appChannel;
    private String userId;
    private String smKey;
    private String TDappKey;
    private String TDappName;
    private String TDPartnerCode;
    /**
     * Defaults to 0 when setEnv is not called, just as logDebug defaults to false.
     */
    private int env;
    private boolean logDebug;
    private String buglyAppId;

    /**
     * Neither argument is checked; a null context only fails later, when YSky.init reads
     * applicationContext.
     */
    public YConfigs(Context context, String appSource) {
        this.context = context;
        this.appSource = appSource;
    }

    public Context getContext() {
        return context;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getUserId() {
        return userId;
    }

    public int getEnv() {
        return env;
    }

    public boolean isLogDebug() {
        return logDebug;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSmKey(String smKey) {
        this.smKey = smKey;
    }

    public void setTDappKey(String TDappKey) {
        this.TDappKey = TDappKey;
    }

    public void setTDappName(String TDappName) {
        this.TDappName = TDappName;
    }

    public void setTDPartnerCode(String TDPartnerCode) {
        this.TDPartnerCode = TDPartnerCode;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }

    public void setBuglyAppId(String buglyAppId) {
        this.buglyAppId = buglyAppId;
    }
}
