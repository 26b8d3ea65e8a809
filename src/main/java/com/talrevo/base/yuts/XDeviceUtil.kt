package com.talrevo.base.yuts

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.talrevo.base.YSky

/**
 * Device identity for registration and analytics.
 */
object XDeviceUtil {

    /**
     * The same value goes out as device_id in getDeviceTrackRegiste.
     */
    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()

    // Apps cannot read the MAC address or the IMEI on current Android (10+): both are sent empty.
    fun getMac(): String = ""

    /**
     * Always empty.
     */
    fun getAzem(): String = ""

    // A fresh map each call: callers add their own keys (track/v2/register, track/adx/meta).
    fun getDeviceTrackRegiste(): MutableMap<String, Any?> = mutableMapOf(
        "app_source" to YSky.getAppSource(),
        "channel" to YSky.getCnl(),
        "app_version" to YSky.getVersion(),
        "os" to "0",
        "os_version" to Build.VERSION.RELEASE,
        "brand" to Build.BRAND,
        "model" to Build.MODEL,
        "device_id" to getDeviceId(),
        "oaid" to YSky.getOaid(),
        "fid" to YSky.getRegisterId(),
    )
}
