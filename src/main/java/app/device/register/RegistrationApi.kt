package app.device.register

import android.util.Log
import app.analytics.debug.DebugLogger
import app.core.http.CookieApiClient
import com.google.gson.Gson
import com.talrevo.base.data.YConfig
import com.talrevo.base.data.YRequest
import com.talrevo.base.ext.decode
import com.talrevo.base.mode.YLuckRelevantEntry
import com.talrevo.base.yok.YSwitchCallBack
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.yuts.YMmkvUtils

import kotlin.jvm.internal.Lambda

import ua583.ua30a.ua52e
import ua583.ua30a.ua5c4_2

object RegistrationApi  {



    private suspend fun ipRegionCoroutine(callback: BooleanCallback?, map: java.util.HashMap<String, Any>) {
        try {
            val result   = ua5c4_2.ꍛ(ua52e.ꓮ()){CookieApiClient(2).service.checkBlackMatch(map)}
            if (result.code == 200) {
                // A 200 response stores the server flag as "1" or "0" under base_ip_region and
                // reports that same flag; a null data or flag throws and lands in the catch, which
                // reports true.
                if (result.data!!.flag!!) {
                    YMmkvUtils.set("base_ip_region", "1")
                    callback?.onResult(true)
                } else {
                    YMmkvUtils.set("base_ip_region", "0")
                    callback?.onResult(false)
                }
                // The server timestamp is saved only on a 200 response, after the callback has
                // already run.
                YMmkvUtils.set("register_fid_time", result.data!!.ts)
            } else {
                // Any non-200 code or exception reports true, so failures are treated the same as
                // a positive match and nothing is stored.
                callback?.onResult(true)
            }
        } catch (e: Exception) {
            callback?.onResult(true)
        }
    }



    private suspend fun tokenCoroutine(callback: FingerprintCallback?, map: Map<String, Any>) {
        try {
            val result  = ua5c4_2.ꍛ(ua52e.ꓮ()){ CookieApiClient(2).service.loginById(map)}
            // Success needs both code 200 and non-null data; every other outcome, including
            // exceptions, goes to error().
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
     * Passes an empty string as the fourth argument and reads source, version and channel from
     * YConfig each time it runs.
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

    private suspend fun switchCoroutine(callback: YSwitchCallBack?, map: Map<String, Any>) {
        try {
            LogUtils.e("启用本地策略=0")
            val result  = ua5c4_2.ꍛ(ua52e.ꓮ()){ CookieApiClient(2).service.loadLuck(map)}
            LogUtils.e("启用本地策略=1")
            if (result.code == 200 && result.data != null) {
                // The payload is decoded before parsing; if decoding or Gson parsing throws, the
                // catch falls back to the local policy.
                val decodedData = decode(result.data!!)
                if (YMmkvUtils.getBoolean("app_is_log_debug", false)) {
                    DebugLogger.log(decodedData)
                }
                val stripeEntity = Gson().fromJson(decodedData, YLuckRelevantEntry::class.java)
                YRequest.saveSwitchData(stripeEntity)
                callback?.success(stripeEntity)
            } else {
                // no usable server data: fall back to the local switch policy
                LogUtils.e("启用本地策略=2")
                RegistrationApi.loadLocalSwitchPolicy(callback)
            }
        } catch (e: Exception) {
            LogUtils.e("启用本地策略=4")
            Log.e("devtag","e: "+e)
            RegistrationApi.loadLocalSwitchPolicy(callback)
        }
    }

}
