package com.velbedor.light.shadow.magician.util

import android.text.format.DateUtils
import java.util.Date

/**
 * Compares against the current clock, so the answer changes at midnight.
 */
object DateUtil {

    /**
     * True when the date falls on today's calendar day in the device's time zone.
     */
    fun isToday(date: Date): Boolean = DateUtils.isToday(date.time)
}
