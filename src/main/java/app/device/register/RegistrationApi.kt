/*
 * RegistrationApi is a singleton that wraps analytics events, device registration and the fetching
 * of remote switch policy. The tracking methods forward each call to one EventTracker event. The
 * registration paths poll for a register id and then settle the IP region, which is cached in MMKV
 * under "base_ip_region". The switch config is requested only once MMKV holds an IP state of 0,
 * and falls back to a local policy when the server gives no usable data. Network work is launched
 * on new Main-thread coroutine scopes that are never kept, and the suspend helpers at the end run
 * the HTTP calls on IO and report back through the callbacks passed in.
 */
package app.device.register

import android.util.Log
import app.analytics.EventTracker
import app.analytics.debug.DebugLogger
import app.core.http.CookieApiClient
import app.device.core.config.LocalSwitchConfig
import com.google.gson.Gson
import com.talrevo.base.YSky
import com.talrevo.base.data.YConfig
import com.talrevo.base.data.YRequest
import com.talrevo.base.ext.XCallback
import com.talrevo.base.ext.decode
import com.talrevo.base.ext.initDeviceId
import com.talrevo.base.mode.GamePass
import com.talrevo.base.mode.UserCashOut
import com.talrevo.base.mode.YAdInfos
import com.talrevo.base.mode.YConsumption
import com.talrevo.base.mode.YLuckRelevantEntry
import com.talrevo.base.mode.YRejlxkc
import com.talrevo.base.ybase.YBastApp
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.talrevo.base.ybuts.NetWorkUtils
import com.blankj.utilcode.util.StringUtils
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yok.YSwitchCallBack
import com.talrevo.base.yok.YTrackTagCallBack
import com.talrevo.base.yuts.XDeviceUtil
import com.talrevo.base.yuts.YMmkvUtils
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object RegistrationApi {

    fun initTrack() {
        EventTracker.instance.startApp()
    }

    fun resetTrackData() {
        EventTracker.instance.enableAppEndTrack()
    }

    fun trackKeepHeart() {
        EventTracker.instance.trackKeepHeart()
    }

    // 每小时上报一次心跳，然后重新启动
    fun startKeepHeart() {
        // Each call builds a new detached scope. It waits one hour (1000 * 60 * 60 = 3,600,000
        // ms), sends a heartbeat, then calls itself, so a fresh coroutine repeats this hourly. The
        // scope is not stored, so nothing in this object cancels the loop.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                LogUtils.e("startTrackKeepHeart")
                delay(1000 * 60 * 60L)
                trackKeepHeart()
                startKeepHeart()
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * The ad methods do not send the event their names suggest. This one reports show success;
     * saveAdConfig reports filled, storeAdInfo reports play end, trackAdInfo reports show failed,
     * and updateAdConfig reports a click.
     */
    fun saveAdPlayConfig(adConfig: YAdInfos) {
        EventTracker.instance.trackAdShowSuccess(adConfig)
    }

    fun saveAdConfig(adConfig: YAdInfos) {
        EventTracker.instance.trackAdFilledSuccess(adConfig)
    }

    fun storeAdInfo(adConfig: YAdInfos) {
        EventTracker.instance.trackAdPlayEnd(adConfig)
    }

    fun trackAdInfo(adConfig: YAdInfos) {
        EventTracker.instance.trackAdShowFailed(adConfig)
    }

    fun updateAdConfig(adConfig: YAdInfos) {
        EventTracker.instance.trackAdClick(adConfig)
    }

    fun trackRecord(yRejlxkc: YRejlxkc) {
        EventTracker.instance.trackRejlxkc(yRejlxkc)
    }

    fun trackConsumption(yConsumption: YConsumption) {
        EventTracker.instance.trackConsumption(yConsumption)
    }

    fun trackCashOut(userCashOut: UserCashOut) {
        EventTracker.instance.trackUserCashOut(userCashOut)
    }

    fun trackGamePass(gamePass: GamePass) {
        EventTracker.instance.trackGamePass(gamePass)
    }

    fun trackView(page: String, view: String) {
        EventTracker.instance.trackPageViewShow(page, view)
    }

    fun trackPageView(page: String) {
        EventTracker.instance.trackPageShow(page)
    }

    fun trackSubView(page: String, view: String, sub_view: String) {
        EventTracker.instance.trackPageViewClick(page, view, sub_view)
    }

    @Throws(JSONException::class)
    fun saveOaid(oaid: String) {
        // The OAID is written into YConfig before the tracker is told, so the config holds the
        // value before the tracker sees the update.
        YConfig.getInstance().setOAID(oaid)
        EventTracker.instance.updateOaid(oaid)
    }

    fun trackRegister(
        register_time: String,
        phone: String,
        source: String?,
    ) {
        // A registration is reported to the tracker as a login with the register time, phone and
        // optional source.
        EventTracker.instance.login(register_time, phone, source)
    }

    fun bindOpenId(
        open_id: String,
        unionid: String,
    ) {
        EventTracker.instance.bindWechat(open_id, unionid)
    }

    fun waitForRegisterId(number: Int, callback: BooleanCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            // Once the register id exists, the IP region check decides what the callback receives.
            if (!StringUtils.isEmpty(YSky.getRegisterId())) {
                checkIpRegion(callback)
                return@launch
            }
            LogUtils.e("initFid$number${YSky.getRegisterId()}")
            // Polling starts at 0 from initFid. Each round waits 100 ms, so it gives up after
            // about 3 seconds at number 30. It then answers true at once, waits 5 s, and checks
            // the region with no callback so the result is only cached.
            if (number >= 30) {
                callback.onResult(true)
                delay(5000)
                checkIpRegion(null)
                return@launch
            }
            delay(100)
            waitForRegisterId(number + 1, callback) // 每100毫秒重试一次，最多30次
        }
    }

    fun checkIpRegion(callback: BooleanCallback?) {
        // There are three cases: an empty cached region starts a request, "1" answers true, and
        // any other stored value answers false.
        if (StringUtils.isEmpty(
                YMmkvUtils.getString(
                    "base_ip_region", ""
                )
            )
        ) {
            LogUtils.e("wey= KEY_IP_REGION1" + YMmkvUtils.getString("base_ip_region", ""))
            requestIpRegion(callback)
        } else {
            if ("1" == YMmkvUtils.getString("base_ip_region", "1")) {
                LogUtils.e("wey= KEY_IP_REGION" + YMmkvUtils.getString("base_ip_region", ""))
                if (callback != null) {
                    callback.onResult(true)
                }
            } else {
                if (callback != null) {
                    callback.onResult(false)
                }
            }
        }
    }

    /**
     * 请求ipRegion
     */
    fun requestIpRegion(callback: BooleanCallback?) {
        val hashMap = HashMap<String, Any>()
        hashMap["appSource"] = YSky.getAppSource()
        hashMap["fid"] = YSky.getRegisterId()
        hashMap["channel"] = YSky.getCnl()
        // The dots are removed from the version, so "1.2.3" is sent as "123".
        hashMap["appVersion"] = YSky.getVersion().replace(".", "")
        hashMap["wifi"] = NetWorkUtils.isWifi(YBastApp.yApp)
        CoroutineScope(Dispatchers.Main).launch {
            YRequest.getIpRegion(hashMap, callback)
        }
    }

    /**
     * 上报注册所需标签信息（用户画像）
     */
    fun reportRegisterTags(
        callback: YTrackTagCallBack,
    ) {
        // A LinkedHashMap keeps app_source before fid in iteration order.
        var params: MutableMap<String, Any> = LinkedHashMap()
        params["app_source"] = YConfig.getInstance().getAppSource()
        params["fid"] = YSky.getRegisterId()

        CoroutineScope(Dispatchers.Main).launch {
            YRequest.trackTags(params, callback)
        }
    }

    /**
     * 上报注册激活所需的指纹id和设备id
     */
    fun reportFingerprint(callback: FingerprintCallback) {

        //fid没有取到
        if (YSky.getRegisterId().isNullOrEmpty()) {
            // On this path the callback is never invoked, so the caller gets no success or error.
            LogUtils.e("无效fid")
            return
        }

        var params = HashMap<String, Any>()
        // The SM id is sent as the fingerprint only when "mmkv_fingerprint_sm" is stored;
        // otherwise the plain fingerprint is sent.
        if (!StringUtils.isEmpty(YMmkvUtils.getString("mmkv_fingerprint_sm"))) {
            params["fingerprint"] = YSky.getSMId()
        } else {
            params["fingerprint"] = YSky.getFingerprint()
        }
        params["deviceId"] = DeviceUtils.getUniqueDeviceId()
        params["oaid"] = YSky.getOaid()
        params["fid"] = YSky.getRegisterId()

        CoroutineScope(Dispatchers.Main).launch {
            YRequest.reportFingerprint(params, callback)
        }
    }

    /**
     * 上报设备注册方式激活
     */
    fun uploadDeviceTrackRegister() {
        // The register info is read on the calling thread before the upload is launched.
        var trackRegister = XDeviceUtil.getDeviceTrackRegiste()
        CoroutineScope(Dispatchers.Main).launch {
            YRequest.uploadDeviceTrackRegister(trackRegister)
        }
    }

    fun setTrackPermission(trackPermission: String) {
        EventTracker.instance.trackPermission(trackPermission)
    }

    // --------------------------以下是设备注册相关--------------------------
    fun initFid(callback: BooleanCallback){
        // Polling begins at attempt 0, which allows up to 30 retries 100 ms apart.
        waitForRegisterId(0,callback)
    }

    /**
     * 启动埋点和心跳，获取ipRegion，并完成设备注册
     */
    fun initDevice(callback: XCallback){
        // Tracking starts and the end-of-app tracking is enabled before the hourly heartbeat
        // begins. The IP region request only logs its result and does not touch the callback.
        initTrack()
        resetTrackData()
        startKeepHeart()
        requestIpRegion { LogUtils.e("xEight:getIpRegionHttp=$it") }
        // With no stored fid, the device registers again. Otherwise the cached "reg_info" JSON is
        // handed to the callback, and if initAdPlay or the JSON parse throws, it falls back to a
        // fresh registration.
        if (StringUtils.isEmpty(YMmkvUtils.getString("fid").toString())) {
            //注册还没成功
            initDeviceId(callback)
        } else {
            LogUtils.d("设备注册成功")
            try {
                YConfig.getInstance().initAdPlay()
                callback.successful(JSONObject(YMmkvUtils.getString("reg_info").toString()))
            } catch (e: Exception) {
                initDeviceId(callback)
            }
        }
    }

    fun retryWithCallback(count: Int, callback: YSwitchCallBack) {
        // The switch config is fetched only after runWithAttempt sees an IP state of 0, and count
        // is passed through unchanged.
        runWithAttempt(0) {
            fetchSwitchConfig(
                YConfig.getInstance().getAppSource(),
                YSky.getVersion(),
                YSky.getCnl(),
                YSky.getSMId(),
                count,
                callback
            )
        }
    }

    /**
     * The work runs only when KEY_IP_STATE reads 0; the default of -1 means not set yet. Traced
     * from attempt 0, there are 30 checks in all with 29 waits of 200 ms between them, about 5.8
     * s. When nextAttempt reaches 30 it returns without running the work.
     */
    fun runWithAttempt(attempt: Int, work: () -> Unit) {
        val nextAttempt = attempt + 1
        CoroutineScope(Dispatchers.Main).launch {
            if (YMmkvUtils.getInt(YRequest.KEY_IP_STATE, -1) == 0){
                work.invoke()
            } else {
                if (nextAttempt >= 30) {
                    return@launch
                }
                delay(200)
                runWithAttempt(nextAttempt,work)
            }
        }
    }

    // DeviceIdCheck's retry: runs the next check, one attempt further on.
    fun forwardAttempt(doTime: Int, block: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            DeviceIdCheck(doTime + 1, block).run()
        }
    }

    fun requestWithRetry(call: YOkCallBack, attempt: Int) {
        val nextAttempt = attempt + 1
        CoroutineScope(Dispatchers.Main).launch {
            // The attempt number is raised by one before it is handed to YRequest.
            YRequest.requestWithRetry(nextAttempt, call)
        }
    }

    /**
     * 获取运控策略
     */
    fun fetchSwitchConfig(appSource: String, appVersion: String, channel: String, deviceId: String, count: Int, callback: YSwitchCallBack){
        val params = HashMap<String, Any>()
        params["channel"] = channel
        params["appSource"] = appSource
        // The version is sent without dots, and "0" identifies Android as the OS.
        params["appVersion"] = appVersion.replace(".", "");
        params["os"] =  "0"; //android是0
        // The fingerprint is sent as deviceId only when the "DeviceId" key is stored; otherwise a
        // fixed string of zeros is sent.
        if (!StringUtils.isEmpty(YMmkvUtils.getString("DeviceId"))) {
            params["deviceId"] = YSky.getFingerprint()
        } else {
            params["deviceId"] = "00000000000000000000000"
        }
        CoroutineScope(Dispatchers.Main).launch {
            YRequest.fetchSwitch(params, callback)
        }
    }

    fun loadLocalSwitchPolicy(callback: YSwitchCallBack?){
        // The local policy is loaded only when no "position_detail_list" is stored. If it is
        // stored, the callback gets error and the stored data is left as it is.
        if (StringUtils.isEmpty(YMmkvUtils.getString("position_detail_list", ""))) {
            LogUtils.e("启用本地策略")
            // A null local config gives error; a non-null one is saved exactly like server data
            // and then reported as success.
            LocalSwitchConfig.gameLocalSwitch()?.let {
                YRequest.saveSwitchData(it)
                LogUtils.e("本地策略加载成功")
                callback?.success(it)
            } ?: run {
                LogUtils.e("本地策略加载失败")
                callback?.error()
            }
        } else {
            LogUtils.e("启用本地策略=3")
            callback?.error()
        }
    }

    // 解析接口返回的运控策略并保存
    fun parseSwitchData(data: String) {
        try {
            // The "data" field, or "{}" when it is absent, is decoded and then parsed into an
            // entry. Any exception is swallowed, so bad input leaves the stored policy unchanged.
            val entry = Gson().fromJson(JSONObject(data).optString("data","{}").decode(), YLuckRelevantEntry::class.java)
            if (entry != null) {
                YRequest.saveSwitchData(entry)
            }
        } catch (e: Exception) {
        }
    }

    fun initDeviceId(callback: XCallback) {
        // The two-argument call resolves to the imported initDeviceId extension, not to this
        // method. It gets an OaidRegisterListener that wraps the callback and an identity lambda.
        initDeviceId(OaidRegisterListener(callback)) { it }
    }




    internal suspend fun ipRegionCoroutine(callback: BooleanCallback?, map: java.util.HashMap<String, Any>) {
        try {
            // Each call builds a new CookieApiClient with argument 2 and runs the request on the
            // IO dispatcher.
            val result   = withContext(Dispatchers.IO){CookieApiClient(2).service.checkBlackMatch(map)}
            if (result.code == 200) {
                // A null data or flag makes !! throw, and that lands in the catch, which answers
                // true.
                if (result.data!!.flag!!) {
                    YMmkvUtils.set("base_ip_region", "1")
                    callback?.onResult(true)
                } else {
                    YMmkvUtils.set("base_ip_region", "0")
                    callback?.onResult(false)
                }
                // The server timestamp is stored only for a 200 response.
                YMmkvUtils.set("register_fid_time", result.data!!.ts)
            } else {
                // A non-200 response or an exception answers true but caches nothing, so the next
                // checkIpRegion call sends the request again.
                callback?.onResult(true)
            }
        } catch (e: Exception) {
            callback?.onResult(true)
        }
    }



    internal suspend fun tokenCoroutine(callback: FingerprintCallback?, map: Map<String, Any>) {
        try {
            val result  = withContext(Dispatchers.IO){ CookieApiClient(2).service.loginById(map)}
            // Success needs both code 200 and non-null data; every other outcome, including a
            // thrown exception, calls error.
            if (result.code == 200 && result.data != null) {
                callback?.success(result.data!!)
            } else {
                callback?.error()
            }
        } catch (e: Exception) {
            callback?.error()
        }
    }


    /**
     * SwitchConfigAction is a no-argument function object, so it can be passed wherever a () ->
     * Unit is expected, such as runWithAttempt. Invoking it fetches the switch config with the
     * YConfig source, version and channel, an empty device id, and executorFlags as the count.
     */
    class SwitchConfigAction(
        val executorFlags: Int,
        val callback: YSwitchCallBack
    ) : Lambda<Unit>(0), () -> Unit {
        override fun invoke() {
            requestSwitchConfig()
        }
        fun requestSwitchConfig() {
            RegistrationApi.fetchSwitchConfig(
                YConfig.instance.appSource,
                YConfig.instance.version,
                YConfig.instance.channel,
                "",
                executorFlags,
                callback
            )
        }
    }

    internal suspend fun switchCoroutine(callback: YSwitchCallBack?, map: Map<String, Any>) {
        try {
            LogUtils.e("启用本地策略=0")
            val result  = withContext(Dispatchers.IO){ CookieApiClient(2).service.loadLuck(map)}
            LogUtils.e("启用本地策略=1")
            if (result.code == 200 && result.data != null) {
                // The response body is decoded before parsing, and the decoded text is written to
                // DebugLogger only when "app_is_log_debug" is true.
                val decodedData = decode(result.data!!)
                if (YMmkvUtils.getBoolean("app_is_log_debug", false)) {
                    DebugLogger.log(decodedData)
                }
                val entry = Gson().fromJson(decodedData, YLuckRelevantEntry::class.java)
                // The entry is saved before the callback sees it, so the stored policy is already
                // current when success runs.
                YRequest.saveSwitchData(entry)
                callback?.success(entry)
            } else {
                // no usable server data: fall back to the local switch policy
                LogUtils.e("启用本地策略=2")
                RegistrationApi.loadLocalSwitchPolicy(callback)
            }
        } catch (e: Exception) {
            LogUtils.e("启用本地策略=4")
            Log.e("devtag","e: "+e)
            // A failed request or a failed parse is treated like an empty response, so the local
            // policy rules decide what the callback receives.
            RegistrationApi.loadLocalSwitchPolicy(callback)
        }
    }

}
