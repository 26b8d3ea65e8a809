/*
 * Passes callers on to RegistrationApi's coroutines and task classes, each suspend function
 * running one request with its callback. It also writes the switch policy into MMKV, where
 * YSky.getYIsShow and YDetailHelper read it back.
 */
package com.talrevo.base.data

import app.device.register.AdPlanCheck
import app.device.register.AdPlayRetryTask
import app.device.register.BooleanCallback
import app.device.register.FingerprintCallback
import app.device.register.RegistrationApi
import app.device.register.TrackTagsTask
import com.google.gson.Gson
import com.talrevo.base.mode.YLuckRelevantEntry
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yok.YSwitchCallBack
import com.talrevo.base.yok.YTrackTagCallBack
import com.talrevo.base.yuts.YMmkvUtils

/**
 * Runs RegistrationApi's network calls and tasks, and keeps the switch policy.
 */
object YRequest {

    // 0 once the IP-region check has ended; RegistrationApi.runWithAttempt waits for it.
    const val KEY_IP_STATE = "key_ip_state"
    const val KEY_IS_SHOW = "y_is_show"
    const val KEY_POSITION_LIST = "position_detail_list"

    suspend fun getIpRegion(map: HashMap<String, Any>, callback: BooleanCallback?) {
        RegistrationApi.ipRegionCoroutine(callback, map)
        // This runs only after the coroutine returns; if the coroutine throws, the key is not set
        // to 0.
        YMmkvUtils.set(KEY_IP_STATE, 0)
    }

    suspend fun reportFingerprint(map: HashMap<String, Any>, callback: FingerprintCallback) {
        RegistrationApi.tokenCoroutine(callback, map)
    }

    suspend fun fetchSwitch(map: HashMap<String, Any>, callback: YSwitchCallBack) {
        RegistrationApi.switchCoroutine(callback, map)
    }

    suspend fun trackTags(map: MutableMap<String, Any>, callback: YTrackTagCallBack) {
        TrackTagsTask(callback, map).run()
    }

    suspend fun uploadDeviceTrackRegister(map: MutableMap<String, Any?>) {
        AdPlayRetryTask().retry(map)
    }

    suspend fun requestWithRetry(planNumber: Int, call: YOkCallBack) {
        AdPlanCheck(planNumber, call).run()
    }

    // A policy without positions leaves the stored ones (and so the bundled-policy fallback) alone.
    fun saveSwitchData(entry: YLuckRelevantEntry) {
        // Stored as a JSON array of YBean, the form YDetailHelper parses back with Gson.
        entry.positionDetailList?.let { YMmkvUtils.set(KEY_POSITION_LIST, Gson().toJson(it)) }
        // Comparing with true turns a null flag into false, so an entry with isShow = null turns
        // ads off.
        YMmkvUtils.set(KEY_IS_SHOW, entry.isShow == true)
        YMmkvUtils.set("blackList", entry.blackList == true)
    }
}
