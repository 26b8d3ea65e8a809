package com.talrevo.base.ext

import app.device.register.DeviceIdCheck
import com.talrevo.base.yuts.XDeviceUtil
import com.talrevo.base.yuts.YMmkvUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Once the config is there (DeviceIdCheck), hands the device fingerprint, stored as "DeviceId", to
 * result.
 */
fun initDeviceId(result: XResult, transform: (String) -> String) {
    CoroutineScope(Dispatchers.Main).launch {
        DeviceIdCheck(0) {
            // An empty stored id counts as absent. A freshly made one is stored, so later calls
            // reuse it.
            val id = YMmkvUtils.getString("DeviceId").takeUnless { it.isNullOrEmpty() } ?: XDeviceUtil.getDeviceId()
            YMmkvUtils.set("DeviceId", id)
            // transform changes only what result receives; the stored id stays untransformed.
            result.result(transform(id))
        }.run()
    }
}
