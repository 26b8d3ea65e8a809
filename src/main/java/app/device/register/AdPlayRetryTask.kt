/*
 * Posts the given body to the trackAdx endpoint on an IO thread. On a 200 code it stores the
 * returned device fields in MMKV and calls JuliangAnalytics.setMeta(). On any other code or an
 * exception it raises the stored "adPlayNumber" counter, waits, and starts over through
 * RegistrationApi.uploadDeviceTrackRegister(), so the wait grows with the count and stops after
 * about 30 tries.
 */
package app.device.register

import app.core.http.CookieApiClient
import com.talrevo.base.mode.YDeviceBlackBean
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.yuts.YMmkvUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AdPlayRetryTask {
    suspend fun retry(body: MutableMap<String, Any?>) {
        try {
            // A value of 0 marks the first attempt, which gets an extra 5 second wait before the
            // request.
            var adPlayNumber = YMmkvUtils.getInt("adPlayNumber", 0)

            if (adPlayNumber == 0) {
                delay(5 * 1000L) // 首次延迟5秒
            }
           val response = withContext(Dispatchers.IO) {
                CookieApiClient(7).getService().trackAdx(body)
            }

            if (response.code == 200) {
                // The cast assumes the data is a YDeviceBlackBean; any other type throws
                // ClassCastException and is handled by the catch block as a failed try.
                YMmkvUtils.set("aid",(response.data as YDeviceBlackBean).aid)
                YMmkvUtils.set("key_is_gy", true)
                YMmkvUtils.set("ad_plan_name",(response.data as YDeviceBlackBean).aidName)
                YMmkvUtils.set("adxId",(response.data as YDeviceBlackBean).adxId)
                YMmkvUtils.set("platform",(response.data as YDeviceBlackBean).platform)
                YMmkvUtils.set("bizId",(response.data as YDeviceBlackBean).bizId)
                JuliangAnalytics.setMeta()
            }else{
                // 按失败次数延迟重试
                 YMmkvUtils.set("adPlayNumber", adPlayNumber + 1)
                if (adPlayNumber == 0) { // 10秒
                    delay(10 * 1000L)
                    RegistrationApi.uploadDeviceTrackRegister()
                } else if (adPlayNumber == 1) { // 10秒
                    delay(10 * 1000L)
                    RegistrationApi.uploadDeviceTrackRegister()
                } else if (adPlayNumber <= 5) { // 10秒
                    delay(10 * 1000L)
                    RegistrationApi.uploadDeviceTrackRegister()
                } else if (adPlayNumber <= 9) { // 30秒
                    delay(30 * 1000L)
                    RegistrationApi.uploadDeviceTrackRegister()
                } else if (adPlayNumber <= 29) { // 60秒
                    delay(60 * 1000L)
                    RegistrationApi.uploadDeviceTrackRegister()
                } else {
                    // Once the old count reaches 30 the counter is still increased, but no further
                    // upload is scheduled.
                    return  // 超过重试次数，不继续重试
                }
            }
        }catch (e:Exception){
            // Every exception waits 60 seconds before retrying, and stops once the increased count
            // passes 30: a stored 30 becomes 31 and returns.
            var adPlayNumber = YMmkvUtils.getInt("adPlayNumber", 0) + 1
            YMmkvUtils.set("adPlayNumber",adPlayNumber)
            if(YMmkvUtils.getInt("adPlayNumber", 0)>30){
                return
            }
            delay(60 * 1000L)
            RegistrationApi.uploadDeviceTrackRegister()
        }
    }
}
