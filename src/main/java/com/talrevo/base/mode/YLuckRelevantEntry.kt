package com.talrevo.base.mode

// The switch policy (zero/v1/luck/load): the ad switch, the ad black list and the ad positions.
data class YLuckRelevantEntry(
    val isShow: Boolean? = null,
    val blackList: Boolean? = null,
    val positionDetailList: List<YBean>? = null,
)
