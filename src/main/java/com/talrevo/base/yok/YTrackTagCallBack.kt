/*
 * Outcome of YRequest.trackTags; both data and message may be null.
 */
package com.talrevo.base.yok

import org.json.JSONObject

interface YTrackTagCallBack {
    fun success(data: JSONObject?)
    fun error(message: String?)
}
