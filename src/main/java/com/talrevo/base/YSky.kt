package com.talrevo.base

import android.app.Application
import android.content.Context
import app.analytics.EventTracker
import app.core.msa.MsaHelper
import app.device.register.RegistrationApi
import com.blankj.utilcode.util.Utils
import com.talrevo.base.data.YConfig
import com.talrevo.base.data.YRequest
import com.talrevo.base.ext.XCallback
import com.talrevo.base.mode.YConfigs
import com.talrevo.base.mode.YLuckRelevantEntry
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yok.YSwitchCallBack
import com.talrevo.base.yuts.YMmkvUtils
import com.tencent.mmkv.MMKV

/**
 * The SDK's entry point: init keeps the app's config, starts tracking, asks the device's OAID,
 * registers the device and fetches the switch policy; the getters read what those steps stored.
 */
object YSky {

    // The SDK's own version; the tree names no other value.
    private const val SDK_VERSION = "1.0.0"

    @JvmStatic
    fun init(configs: YConfigs, callback: XCallback) {
        // Taking applicationContext keeps a passed Activity from being held by the SDK.
        val app = configs.context.applicationContext as Application
        YBastApp.yApp = app
        // MMKV must be initialized before any YMmkvUtils call below, and YConfig.init must run
        // before the four keys are written from it.
        MMKV.initialize(app)
        Utils.init(app)
        YConfig.getInstance().init(configs)
        // The keys EventTracker and BaseApiClient read.
        YMmkvUtils.set("app_source", YConfig.getInstance().appSource)
        YMmkvUtils.set("app_channel", YConfig.getInstance().channel)
        YMmkvUtils.set("app_user_id", YConfig.getInstance().userId)
        YMmkvUtils.set("app_is_log_debug", YConfig.getInstance().isLogDebug)
        // Tracking starts only after the keys it reads have been stored.
        EventTracker.instance.init(app)
        MsaHelper.getInstance().init(app) { RegistrationApi.saveOaid(it) }
        // The OAID callback is set up before registration starts. Registration reports to the
        // caller's callback.
        RegistrationApi.initDevice(callback)
        // The policy is saved by YRequest.saveSwitchData; getYIsShow and YDetailHelper read it.
        RegistrationApi.retryWithCallback(0, object : YSwitchCallBack {
            // Both callbacks are empty, so init neither waits for the policy nor reports it.
            override fun success(entry: YLuckRelevantEntry) {}
            override fun error() {}
        })
    }

    // Polls for the attribution result; call.finish() once it has arrived.
    @JvmStatic
    fun isAdPlan(call: YOkCallBack) {
        RegistrationApi.requestWithRetry(call, 0)
    }

    @JvmStatic
    fun getRegisterId(): String = YMmkvUtils.getString("fid") ?: ""

    @JvmStatic
    fun getAppSource(): String = YConfig.getInstance().appSource

    @JvmStatic
    fun getCnl(): String = YConfig.getInstance().channel

    @JvmStatic
    fun getVersion(): String = YConfig.getInstance().version

    @JvmStatic
    fun getUserId(): String = YConfig.getInstance().userId

    @JvmStatic
    fun isLogDebug(): Boolean = YConfig.getInstance().isLogDebug

    @JvmStatic
    fun getSMId(): String = YMmkvUtils.getString("mmkv_fingerprint_sm") ?: ""

    @JvmStatic
    fun getFingerprint(): String = YMmkvUtils.getString("DeviceId") ?: ""

    // The OAID key is the hidden literal, used as written (YConfig.setOAID stores under it).
    @JvmStatic
    fun getOaid(): String = YMmkvUtils.getString("rT8gVjhtUHNr2pvVPRmDqQ==") ?: ""

    @JvmStatic
    fun getAdPlan(): String = YMmkvUtils.getString("aid") ?: ""

    @JvmStatic
    fun getSDK_Version(context: Context): String = SDK_VERSION

    // The ad switch of the saved policy; off until a policy says otherwise.
    @JvmStatic
    fun getYIsShow(): Boolean = YMmkvUtils.getBoolean(YRequest.KEY_IS_SHOW, false)

    // Hidden strings are not decoded here: the argument is returned unchanged.
    @JvmStatic
    fun decode(s: String): String = s
}
