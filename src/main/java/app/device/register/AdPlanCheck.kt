/*
 * Finishes the callback once the stored "key_is_gy" flag is true; otherwise it logs, waits one
 * second and hands the same attempt number back to RegistrationApi.requestWithRetry.
 */
package app.device.register

import com.blankj.utilcode.util.LogUtils
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yuts.YMmkvUtils
import kotlinx.coroutines.delay

class AdPlanCheck(
    private val planNumber: Int,
    private val call: YOkCallBack,
) {
    suspend fun run() {
        try {
            // From attempt 180 on it returns without ever calling finish.
            if (planNumber >= 180) return
            if (YMmkvUtils.getBoolean("key_is_gy")) {
                call.finish()
            } else {
                LogUtils.e("没有拿到归因结果 $planNumber")
                delay(1000)
                RegistrationApi.requestWithRetry(call, planNumber)
            }
        } catch (e: Exception) {
        }
    }
}
