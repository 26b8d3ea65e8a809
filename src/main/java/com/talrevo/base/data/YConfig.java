/*
 * Holds the host app's settings, which init copies out of YConfigs with nulls turned into empty
 * strings. It also reads the package's first-install time, starts the attribution upload through
 * RegistrationApi and stores the OAID in MMKV. Every access path returns the same instance, and
 * until init runs the getters give only empty strings, 0 and false.
 */
package com.talrevo.base.data;

import android.content.Context;

import com.talrevo.base.mode.YConfigs;
import com.talrevo.base.yuts.YMmkvUtils;

import app.device.register.RegistrationApi;

/**
 * The running config, filled by YSky.init. Reached as YConfig.instance, YConfig.getInstance() and
 * YConfig.Companion.getInstance().
 */
public class YConfig {

    /**
     * Created when the class loads, so instance, getInstance() and Companion.getInstance() all
     * return this one object.
     */
    public static final YConfig instance = new YConfig();

    public static final Companion Companion = new Companion();

    public static YConfig getInstance() {
        return instance;
    }

    public static final class Companion {
        public YConfig getInstance() {
            return instance;
        }
    }

    /**
     * Null until init runs; getFirstInstallTime then fails on it and returns 0.
     */
    private Context context;
    private String appSource = "";
    private String version = "";
    private String channel = "";
    private String userId = "";
    private int env;
    private boolean logDebug;

    public void init(YConfigs configs) {
        context = configs.getContext();
        appSource = text(configs.getAppSource());
        version = text(configs.getAppVersion());
        channel = text(configs.getAppChannel());
        userId = text(configs.getUserId());
        env = configs.getEnv();
        logDebug = configs.isLogDebug();
    }

    /**
     * Keeps the getters from ever returning null: a YConfigs whose setAppChannel was never called
     * gives channel "".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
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

    /**
     * Milliseconds since the epoch from PackageInfo.firstInstallTime; any failure, such as no
     * context yet or a missing package, gives 0L instead of an exception.
     */
    public long getFirstInstallTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    // 开始上传广药: uploads the device for attribution (track/adx/meta).
    public void initAdPlay() {
        RegistrationApi.INSTANCE.uploadDeviceTrackRegister();
    }

    // Stored under the hidden literal key as written, which EventTracker and YSky.getOaid read.
    public void setOAID(String oaid) {
        YMmkvUtils.set("rT8gVjhtUHNr2pvVPRmDqQ==", oaid);
    }

    // Hidden strings are not decoded here: the argument is returned unchanged.
    public String decode(String s) {
        return s;
    }
}
