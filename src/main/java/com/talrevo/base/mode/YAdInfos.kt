package com.talrevo.base.mode

// One ad event as EventTracker reports it.
data class YAdInfos(
    val networkFirmId: Int? = null,
    val networkPlacementId: String? = null,
    val luckTypeId: LuckTypeId? = null,
    val javaClass: String? = null,
    val ad_placement_name: String? = null,
    val luckId: String? = null,
    val ecpm: Double? = null,
    val complete: Boolean? = null,
    val duration: Long? = null,
    val error_info: String? = null,
)
