/*
 * Reads back the position list that saveSwitchData stored.
 */
package com.talrevo.base.data

import com.google.gson.Gson
import com.talrevo.base.mode.YBean
import com.talrevo.base.yuts.YMmkvUtils

/**
 * Looks up the saved switch policy (YRequest.saveSwitchData).
 */
object YDetailHelper {

    fun findXBeanByPositionId(positionId: String): YBean? {
        val json = YMmkvUtils.getString(YRequest.KEY_POSITION_LIST, "")
        // Nothing saved yet means no position.
        if (json.isNullOrEmpty()) return null
        // Parses the whole stored array on each call and returns the first match, or null if there
        // is none.
        return Gson().fromJson(json, Array<YBean>::class.java)?.firstOrNull { it.positionId == positionId }
    }
}
