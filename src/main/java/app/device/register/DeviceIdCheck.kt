/*
 * Runs the block once the YConfig app source, version and channel are all non-empty. While any of
 * them is empty, it waits 100 ms and passes the attempt count to RegistrationApi.forwardAttempt.
 */
package app.device.register

import com.talrevo.base.data.YConfig
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.delay

class DeviceIdCheck(
    private val doTime: Int,
    private val deviceIdBlock: () -> Unit
) {

    suspend fun run() {
        try {
            // From attempt 50 on, the block runs anyway after an error is logged, so waiting ends
            // even if the values stay empty.
            if (doTime >= 50) {
                LogUtils.e("error xOne 缺少参数")
                deviceIdBlock()
                return
            }
            if (StringUtils.isEmpty(YConfig.instance.appSource)
                || StringUtils.isEmpty(YConfig.instance.version)
                || StringUtils.isEmpty(YConfig.instance.channel)
            ) {
                delay(100)
                RegistrationApi.forwardAttempt(doTime, deviceIdBlock)
            } else {
                deviceIdBlock()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
