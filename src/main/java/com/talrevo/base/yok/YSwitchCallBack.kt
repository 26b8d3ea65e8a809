/*
 * Outcome of fetching the switch policy through YRequest.fetchSwitch.
 */
package com.talrevo.base.yok

import com.talrevo.base.mode.YLuckRelevantEntry

interface YSwitchCallBack {
    fun success(entry: YLuckRelevantEntry)
    fun error()
}
