package com.talrevo.base.mode

// An ad position: its placement (luck) id and type id; positionId keys it in the switch policy.
class YBean(val luckTypeId: Int, val luckId: String, val positionId: String? = null) {
    /**
     * Leaves positionId null, so findXBeanByPositionId never returns such a bean.
     */
    constructor(type: LuckTypeId, luckId: String) : this(type.temperature, luckId)
}
