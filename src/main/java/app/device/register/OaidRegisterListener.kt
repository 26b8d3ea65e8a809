/*
 * Receives the OAID, adds it to the device registration map as "fingerprint" along with the first
 * install time, and posts it to registerTrack on an IO thread inside a Main-thread coroutine. On a
 * 200 code with data, it saves "fid" and the raw JSON in MMKV, sets the fid on JuliangAnalytics,
 * notifies the callback and starts ad play setup. Every failure path waits 5 seconds and calls
 * RegistrationApi.initDeviceId(callback) again, with the same callback.
 */
package app.device.register

import app.core.http.CookieApiClient
import com.google.gson.Gson
import com.talrevo.base.data.YConfig
import com.talrevo.base.ext.XCallback
import com.talrevo.base.ext.XResult
import com.talrevo.base.ybase.JuliangAnalytics
import com.blankj.utilcode.util.LogUtils
import com.talrevo.base.yuts.XDeviceUtil
import com.talrevo.base.yuts.YMmkvUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class OaidRegisterListener(private  val callback: XCallback):XResult{
    override fun result(oaid: String) {
        // The cast assumes the map returned by getDeviceTrackRegiste is mutable; the puts below
        // fail otherwise.
        val map = XDeviceUtil.getDeviceTrackRegiste() as MutableMap<String, Any>
            map.put("fingerprint",oaid)
            map.put("install_ts",YConfig.getInstance().getFirstInstallTime())
            // A new scope is made on each result call and is not tied to any lifecycle, so the
            // callbacks run on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = withContext(Dispatchers.IO) { //注册初始化
                        CookieApiClient(7).getService().registerTrack(map)
                    }
                    if(response.code==200){
                        if(response.data!=null){
                            val gson = Gson()
                            // The data goes through Gson to a JSON string so that JSONObject can
                            // read "fid"; a missing key throws JSONException and a non-string
                            // value fails the cast, and both end in the catch block retry.
                            var json =  gson.toJson(response.data)
                            val jsonObject = JSONObject(json)
                            val fid = jsonObject.get("fid")
                            YMmkvUtils.set("fid", fid as String)
                            YMmkvUtils.set("reg_info", json)
                            JuliangAnalytics.setFid() //配置fid
                            callback.successful(jsonObject)
                            // Runs only after callback.successful has returned.
                            YConfig.getInstance().initAdPlay() //开始上传广药
                            LogUtils.d("设备注册初始化成功 " + response.data)
                        }else{
                            // Null data retries without calling callback.error, unlike the other
                            // two failure paths.
                            delay(5 * 1000L)
                            RegistrationApi.initDeviceId(callback)
                            LogUtils.d("设备注册初始化失败1，正在重试")
                        }
                    }else{
                        delay(5 * 1000L)
                        RegistrationApi.initDeviceId(callback)
                        LogUtils.d("设备注册初始化失败,正在重试")
                        callback.error("设备注册初始化失败2,正在重试")
                    }
                } catch (e: Exception) {
                    // Any exception, including one thrown by callback.successful or initAdPlay,
                    // leads to a new registration attempt.
                    delay(5 * 1000L)
                    RegistrationApi.initDeviceId(callback)
                    LogUtils.d("设备注册初始化失败,正在重试")
                    callback.error("设备注册初始化失败3,正在重试$e")
                }
            }

    }
}
