/*
 * Wraps the Juliang ThinkingAnalyticsSDK. sharedInstance creates and keeps the SDK, logs in with
 * the stored fid and pushes the super properties; each event method builds a JSONObject and hands
 * it to track, which silently drops it while the SDK is null. Identity fields set on this object
 * reach events only once updateSuperProperties runs, which updateUserId, updateOaid, setMeta and
 * setFid each trigger. The fid and the attribution keys are read fresh from MMKV every time.
 */
package com.talrevo.base.ybase

import cn.juliangdata.android.TDConfig
import cn.juliangdata.android.ThinkingAnalyticsSDK
import com.google.gson.Gson
import com.talrevo.base.mode.GamePass
import com.talrevo.base.mode.UserCashOut
import com.talrevo.base.mode.YConsumption
import com.talrevo.base.mode.YRejlxkc
import com.talrevo.base.yuts.YMmkvUtils
import org.json.JSONObject

/**
 * The SDK's analytics events, sent through the Juliang (TD) SDK. The identity fields go out as
 * super properties on every event; nothing is sent before sharedInstance.
 */
object JuliangAnalytics {
    /**
     * Set directly by callers; a change reaches events only at the next updateSuperProperties
     * call.
     */
    var app_source: String? = null
    var user_id: String? = null
    var oaid: String? = null
    var fingerprint: String? = null
    var mac: String? = null
    var imei: String? = null
    var channel: String? = null

    private var sdk: ThinkingAnalyticsSDK? = null

    fun sharedInstance(config: TDConfig): ThinkingAnalyticsSDK {
        val instance = ThinkingAnalyticsSDK.sharedInstance(config)
        sdk = instance
        setFid()
        return instance
    }

    fun startApp() = track("app_start", JSONObject())

    fun updateUserId() {
        // Takes the id that YSky.init stored under app_user_id; if the key is missing, user_id
        // becomes null and putOpt leaves it out.
        user_id = YMmkvUtils.getString("app_user_id")
        updateSuperProperties()
    }

    fun tracPageShow(page: String) = track("page_show", JSONObject().put("page", page))

    fun tracPageViewShow(page: String, view: String) =
        track("page_view_show", JSONObject().put("page", page).put("view", view))

    fun tracPageViewClick(page: String, view: String, subView: String) =
        track("page_view_click", JSONObject().put("page", page).put("view", view).put("sub_view", subView))

    fun ad_show_success(data: JSONObject) = track("ad_show_success", data)

    fun ad_filled_success(data: JSONObject) = track("ad_filled_success", data)

    fun ad_show_failed(data: JSONObject) = track("ad_show_failed", data)

    fun ad_click(data: JSONObject) = track("ad_click", data)

    fun ad_play_end(data: JSONObject) = track("ad_play_end", data)

    fun trackKeepHeart() = track("keep_heart", JSONObject())

    fun gamePass(bean: GamePass) = track("game_pass", toJson(bean))

    fun userCashOut(bean: UserCashOut) = track("user_cash_out", toJson(bean))

    fun tracConsumption(bean: YConsumption) = track("consumption", toJson(bean))

    fun trackRejlxkc(bean: YRejlxkc) = track("rejlxkc", toJson(bean))

    fun trackPermission(permission: String) = track("permission", JSONObject().put("permission", permission))

    fun updateOaid(oaid: String) {
        this.oaid = oaid
        updateSuperProperties()
    }

    /**
     * putOpt drops a null third, so the register event then carries only register_time and phone.
     */
    fun login(register_time: String, phone: String, third: String?) =
        track("register", JSONObject().put("register_time", register_time).put("phone", phone).putOpt("third", third))

    fun bindWechat(open_id: String, unionid: String) =
        track("bind_wechat", JSONObject().put("open_id", open_id).put("unionid", unionid))

    // The attribution stored from track/adx/meta.
    fun setMeta() = updateSuperProperties()

    // The registration id (fid) is the account the events belong to.
    fun setFid() {
        val fid = YMmkvUtils.getString("fid")
        // Without a stored fid the SDK is not logged in, but the super properties are still
        // refreshed.
        if (!fid.isNullOrEmpty()) sdk?.login(fid)
        updateSuperProperties()
    }

    private fun updateSuperProperties() {
        // The whole object is rebuilt each time, and putOpt skips null values, so an unset field
        // is left out rather than sent as null.
        sdk?.setSuperProperties(
            JSONObject()
                .putOpt("app_source", app_source).putOpt("user_id", user_id).putOpt("oaid", oaid)
                .putOpt("fingerprint", fingerprint).putOpt("mac", mac).putOpt("imei", imei)
                .putOpt("channel", channel).putOpt("fid", YMmkvUtils.getString("fid"))
                .putOpt("aid", YMmkvUtils.getString("aid")).putOpt("ad_plan_name", YMmkvUtils.getString("ad_plan_name"))
                .putOpt("adxId", YMmkvUtils.getString("adxId")).putOpt("platform", YMmkvUtils.getString("platform"))
                .putOpt("bizId", YMmkvUtils.getString("bizId"))
        )
    }

    private fun track(event: String, properties: JSONObject) {
        sdk?.track(event, properties)
    }

    /**
     * Serializes the bean with Gson and parses the text back into a JSONObject, so each serialized
     * field becomes an event property.
     */
    private fun toJson(bean: Any) = JSONObject(Gson().toJson(bean))
}
