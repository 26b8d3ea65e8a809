package com.velbedor.light.shadow.magician.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar

/**
 * Status-bar helpers for screens whose content is drawn under the (immersive) status bar.
 */
object StatusBarUtil {

    /**
     * Moves a title bar's content below the status bar: the top padding grows by the status-bar
     * height, and so does a fixed height, so the bar keeps its visible size.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val lp = view.layoutParams
        // Only a fixed height grows. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, and 0
        // is skipped.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
        }
        // Calling this twice on the same view adds the status-bar height twice.
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * Dark status-bar icons when [dark] is true (light backgrounds), light icons otherwise.
     */
    @JvmOverloads
    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
