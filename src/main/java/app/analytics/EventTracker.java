/*
 * Forwards the app's analytics events to the JuliangAnalytics singleton. init copies identifiers
 * from the MMKV store and device helpers into it, builds a TDConfig and keeps the returned
 * ThinkingAnalyticsSDK in a static field. Most other methods are one-line delegations; the five ad
 * methods first flatten a YAdInfos into a JSONObject. Run init before enableAppEndTrack, which
 * does nothing while the SDK field is still null. saveUnitAndInit stores a unit value and then
 * runs init again.
 */
package app.analytics;

import android.content.Context;

import cn.juliangdata.android.TDConfig;
import cn.juliangdata.android.ThinkingAnalyticsSDK;

import com.talrevo.base.mode.GamePass;
import com.talrevo.base.mode.UnitType;
import com.talrevo.base.mode.UserCashOut;
import com.talrevo.base.mode.YAdInfos;
import com.talrevo.base.mode.YConsumption;
import com.talrevo.base.mode.YRejlxkc;
import com.talrevo.base.ybase.JuliangAnalytics;
import com.blankj.utilcode.util.LogUtils;
import com.talrevo.base.yuts.XDeviceUtil;
import com.talrevo.base.yuts.YMmkvUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.http.UrlConfig;

/**
 * 自己业务相关的数据埋点上传
 */
public final class EventTracker {

    /**
     * Shared instance; the class keeps no per-instance state, so every caller works through the
     * static SDK field below.
     */
    @NotNull
    public static final EventTracker instance = new EventTracker();
    /**
     * Set only by init, null until then, and replaced on each later init, including the one that
     * saveUnitAndInit triggers.
     */
    public static ThinkingAnalyticsSDK thinkingSdk;


    /**
     * Reads each identifier from storage on every call, so values saved after an earlier init take
     * effect only when init runs again.
     */
    public final void init(@NotNull Context context) {
        LogUtils.d("数据埋点开始初始化");
        JuliangAnalytics.INSTANCE.setApp_source(YMmkvUtils.getString("app_source"));
        JuliangAnalytics.INSTANCE.setUser_id(YMmkvUtils.getString("app_user_id"));

        // The oaid is read from the store under this key exactly as written; changing the string
        // loses any value saved under it earlier.
        JuliangAnalytics.INSTANCE.setOaid(YMmkvUtils.getString("rT8gVjhtUHNr2pvVPRmDqQ=="));

        // The fingerprint, MAC and getAzem values come from XDeviceUtil at call time, not from
        // storage.
        JuliangAnalytics.INSTANCE.setFingerprint(XDeviceUtil.INSTANCE.getDeviceId());
        JuliangAnalytics.INSTANCE.setMac(XDeviceUtil.INSTANCE.getMac());
        JuliangAnalytics.INSTANCE.setImei(XDeviceUtil.INSTANCE.getAzem());


        JuliangAnalytics.INSTANCE.setChannel(YMmkvUtils.getString("app_channel"));

        // The same base URL lookup with argument 7 is repeated in the log line below; the config
        // is built for that URL with the id string given here.
        String baseUrl = UrlConfig.companion.getBaseUrl(7);
        TDConfig config = TDConfig.getInstance(context, "1234", baseUrl);
        // Track logging follows the stored debug flag and stays off when the flag was never saved.
        ThinkingAnalyticsSDK.enableTrackLog(YMmkvUtils.getBoolean("app_is_log_debug", false));

        // The SDK instance comes from JuliangAnalytics given the config, not from TDConfig
        // directly.
        thinkingSdk = JuliangAnalytics.INSTANCE.sharedInstance(config);
        LogUtils.d("数据埋点初始化成功 " + UrlConfig.companion.getBaseUrl(7));
    }


    public final void startApp() {
        JuliangAnalytics.INSTANCE.startApp();

    }

    public final void updateUserId() {
        JuliangAnalytics.INSTANCE.updateUserId();

    }

    /**
     * Page events pass the page, view and sub-view strings straight to JuliangAnalytics, with no
     * checks or payload building.
     */
    public final void trackPageShow(@NotNull String page) {
        JuliangAnalytics.INSTANCE.tracPageShow(page);

    }

    public final void trackPageViewShow(@NotNull String page, @NotNull String view) {
        JuliangAnalytics.INSTANCE.tracPageViewShow(page, view);

    }

    public final void trackPageViewClick(@NotNull String page, @NotNull String view, @NotNull String subView) {
        JuliangAnalytics.INSTANCE.tracPageViewClick(page, view, subView);

    }

    /**
     * Builds the payload field by field; JSONObject.putOpt does nothing when the value is null, so
     * missing ad data leaves the key out instead of failing. Any exception is caught and the event
     * is dropped without a log.
     */
    public final void trackAdShowSuccess(@NotNull YAdInfos adConfig) {
        JSONObject adInfo = null;
        try {
            adInfo = new JSONObject();
            adInfo.putOpt("ad_platform", adConfig.getNetworkFirmId());
            adInfo.putOpt("ad_id", adConfig.getNetworkPlacementId());
            // ad_type takes the temperature of the luck type, so a null luck type throws here and
            // the whole event is skipped.
            adInfo.putOpt("ad_type", adConfig.getLuckTypeId().getTemperature());
            adInfo.putOpt("ad_page", adConfig.getJavaClass());
            adInfo.putOpt("ad_placement_name", adConfig.getAd_placement_name());
            adInfo.putOpt("ad_placement_id", adConfig.getLuckId());
            adInfo.putOpt("ad_ecpm", adConfig.getEcpm());
            adInfo.putOpt("complete", adConfig.getComplete());
            adInfo.putOpt("duration", adConfig.getDuration());
            // ad_app_name repeats the network firm id that is also sent as ad_platform.
            adInfo.putOpt("ad_app_name", adConfig.getNetworkFirmId());
            JuliangAnalytics.INSTANCE.ad_show_success(adInfo);
        } catch (Exception ex) {
        }
    }

    /**
     * A fill event sends a fixed empty platform and an ecpm of 0 instead of the ad's own values,
     * and has no complete, duration or app name fields.
     */
    public final void trackAdFilledSuccess(@NotNull YAdInfos adConfig) {
        JSONObject adInfo = null;
        try {
            adInfo = new JSONObject();
            adInfo.putOpt("ad_platform", "");
            adInfo.putOpt("ad_id", adConfig.getNetworkPlacementId());
            adInfo.putOpt("ad_type", adConfig.getLuckTypeId().getTemperature());
            adInfo.putOpt("ad_page", adConfig.getJavaClass());
            adInfo.putOpt("ad_placement_name", adConfig.getAd_placement_name());
            adInfo.putOpt("ad_placement_id", adConfig.getLuckId());
            adInfo.putOpt("ad_ecpm", 0);

            JuliangAnalytics.INSTANCE.ad_filled_success(adInfo);
        } catch (Exception ex) {
        }
    }

    /**
     * Same fields as the show-success payload, plus the error info under the key ad_show_failed.
     */
    public final void trackAdShowFailed(@NotNull YAdInfos adConfig) {
        JSONObject adInfo = null;
        try {
            adInfo = new JSONObject();
            adInfo.putOpt("ad_platform", adConfig.getNetworkFirmId());
            adInfo.putOpt("ad_id", adConfig.getNetworkPlacementId());
            adInfo.putOpt("ad_type", adConfig.getLuckTypeId().getTemperature());
            adInfo.putOpt("ad_page", adConfig.getJavaClass());
            adInfo.putOpt("ad_placement_name", adConfig.getAd_placement_name());
            adInfo.putOpt("ad_placement_id", adConfig.getLuckId());
            adInfo.putOpt("ad_ecpm", adConfig.getEcpm());
            adInfo.putOpt("complete", adConfig.getComplete());
            adInfo.putOpt("duration", adConfig.getDuration());
            adInfo.putOpt("ad_app_name", adConfig.getNetworkFirmId());
            adInfo.putOpt("ad_show_failed", adConfig.getError_info());

            JuliangAnalytics.INSTANCE.ad_show_failed(adInfo);
        } catch (Exception ex) {
        }
    }

    /**
     * The click and play-end payloads match the show-success payload field for field; only the
     * JuliangAnalytics method that receives them differs.
     */
    public final void trackAdClick(@NotNull YAdInfos adConfig) {
        JSONObject adInfo = null;
        try {
            adInfo = new JSONObject();
            adInfo.putOpt("ad_platform", adConfig.getNetworkFirmId());
            adInfo.putOpt("ad_id", adConfig.getNetworkPlacementId());
            adInfo.putOpt("ad_type", adConfig.getLuckTypeId().getTemperature());
            adInfo.putOpt("ad_page", adConfig.getJavaClass());
            adInfo.putOpt("ad_placement_name", adConfig.getAd_placement_name());
            adInfo.putOpt("ad_placement_id", adConfig.getLuckId());
            adInfo.putOpt("ad_ecpm", adConfig.getEcpm());
            adInfo.putOpt("complete", adConfig.getComplete());
            adInfo.putOpt("duration", adConfig.getDuration());
            adInfo.putOpt("ad_app_name", adConfig.getNetworkFirmId());


            JuliangAnalytics.INSTANCE.ad_click(adInfo);
        } catch (Exception ex) {
        }
    }


    public final void trackAdPlayEnd(@NotNull YAdInfos adConfig) {
        JSONObject adInfo = null;
        try {
            adInfo = new JSONObject();
            adInfo.putOpt("ad_platform", adConfig.getNetworkFirmId());
            adInfo.putOpt("ad_id", adConfig.getNetworkPlacementId());
            adInfo.putOpt("ad_type", adConfig.getLuckTypeId().getTemperature());
            adInfo.putOpt("ad_page", adConfig.getJavaClass());
            adInfo.putOpt("ad_placement_name", adConfig.getAd_placement_name());
            adInfo.putOpt("ad_placement_id", adConfig.getLuckId());
            adInfo.putOpt("ad_ecpm", adConfig.getEcpm());
            adInfo.putOpt("complete", adConfig.getComplete());
            adInfo.putOpt("duration", adConfig.getDuration());
            adInfo.putOpt("ad_app_name", adConfig.getNetworkFirmId());


            JuliangAnalytics.INSTANCE.ad_play_end(adInfo);
        } catch (Exception ex) {
        }
    }

    /**
     * Turns on automatic tracking for the APP_END event only. Before init has set thinkingSdk, the
     * call does nothing, and calling it again passes the same one-item list.
     */
    public final void enableAppEndTrack() {
        final List<ThinkingAnalyticsSDK.AutoTrackEventType> eventList = new ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>();
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        if (thinkingSdk != null) {
            thinkingSdk.enableAutoTrack(eventList);
        }
    }

    /**
     * The remaining track methods hand their model objects to JuliangAnalytics unchanged, so any
     * serialization happens there.
     */
    public final void trackKeepHeart() {
        JuliangAnalytics.INSTANCE.trackKeepHeart();
    }

    public final void trackGamePass(@NotNull GamePass gamePass) {
        JuliangAnalytics.INSTANCE.gamePass(gamePass);
    }

    public final void trackUserCashOut(@NotNull UserCashOut userCashOut) {
        JuliangAnalytics.INSTANCE.userCashOut(userCashOut);
    }

    public final void trackConsumption(@NotNull YConsumption yConsumption) {
        JuliangAnalytics.INSTANCE.tracConsumption(yConsumption);
    }

    public final void trackRejlxkc(@NotNull YRejlxkc yRejlxkc) {
        JuliangAnalytics.INSTANCE.trackRejlxkc(yRejlxkc);
    }

    public final void trackPermission(@NotNull String trackPermission) {
        JuliangAnalytics.INSTANCE.trackPermission(trackPermission);
    }

    /**
     * Declares JSONException, so callers must catch or declare it even though this method only
     * delegates.
     */
    public final void updateOaid(@NotNull String oaid) throws JSONException {
        JuliangAnalytics.INSTANCE.updateOaid(oaid);
    }


    /**
     * third is the only nullable argument and is passed through as given.
     */
    public final void login(@NotNull String register_time, @NotNull String phone, @Nullable String third) {
        JuliangAnalytics.INSTANCE.login(register_time, phone, third);
    }

    public final void bindWechat(@NotNull String open_id, @NotNull String unionid) {
        JuliangAnalytics.INSTANCE.bindWechat(open_id, unionid);
    }

    /**
     * Both branches write the unit key, so it holds a value after this call, with 0 for a null
     * unit. The write happens before init, which then rebuilds the config and replaces
     * thinkingSdk.
     */
    public final void saveUnitAndInit(@NotNull Context context, @Nullable UnitType unit) {
        if (unit != null) {
            YMmkvUtils.set("analytice_unit", unit.getUnit());
        } else {
            YMmkvUtils.set("analytice_unit", 0);
        }
        // Runs init through the shared instance rather than this; these are the same object when
        // callers use instance.
        EventTracker.instance.init(context);
    }

}
