package com.talrevo.base.mode

// Only handed to JuliangAnalytics, which sends its fields; no field of it is named anywhere.
class YConsumption
