/*
 * Outcome of the attribution polling that YSky.isAdPlan starts.
 */
package com.talrevo.base.yok

interface YOkCallBack {
    fun finish()
    fun error()
}
