package app.analytics.debug

import android.util.Log

/**
 * Debug dump of long texts (the switch policy), split into pieces that logcat does not cut off.
 */
object DebugLogger {
    private const val TAG = "DebugLogger"
    /**
     * Pieces are at most 3000 chars, so a 7000-char text logs as 3000, 3000 and 1000, and an empty
     * text logs nothing.
     */
    private const val CHUNK = 3000

    fun log(text: String) {
        var start = 0
        while (start < text.length) {
            val end = minOf(start + CHUNK, text.length)
            Log.d(TAG, text.substring(start, end))
            start = end
        }
    }
}
