package com.velbedor.light.shadow.magician.util

import android.os.SystemClock
import android.view.View

/**
 * Click helpers.
 */
object RxUtils {

    private const val CLICK_INTERVAL = 1000L

    /**
     * Sets a click listener that runs [onEvent] at most once per second, so a double tap opens a
     * screen or sends a request only once.
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // Starts one interval in the past so the very first click always runs, even just after
        // boot.
        var lastClick = -CLICK_INTERVAL
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= CLICK_INTERVAL) {
                lastClick = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
