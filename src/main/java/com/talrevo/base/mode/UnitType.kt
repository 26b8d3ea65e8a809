package com.talrevo.base.mode

// The analytics unit EventTracker.saveUnitAndInit stores.
data class UnitType(val unit: Int)
