package com.talrevo.base.ext

import org.json.JSONObject

// Result of YSky.init's device registration.
interface XCallback {
    fun successful(registerId: JSONObject)
    /**
     * The parameter named registerId is a whole JSONObject, not an id string.
     */
    fun error(info: String)
}
