package com.talrevo.base.mode

// The data of track/adx/meta: the attribution.
data class YDeviceBlackBean(
    val aid: String?,
    val aidName: String?,
    val adxId: String?,
    val platform: String?,
    val bizId: String?,
)
