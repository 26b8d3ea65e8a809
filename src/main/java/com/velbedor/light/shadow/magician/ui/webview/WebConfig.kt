/*
 * Holds the extra keys that WeActivity reads and starts WeActivity with them. The url passed in is
 * expected to be one of WeActivity's four storage key names.
 */
package com.velbedor.light.shadow.magician.ui.webview

import android.content.Context
import android.content.Intent

object WebConfig {

    const val ARG_URL = "url"
    const val ARG_TITLE = "title"
    const val ARG_TYPE = "type"

    /**
     * context must be non-null; type defaults to 0, so callers get a fresh fetch unless they ask
     * otherwise.
     */
    fun showWeb(context: Context?, url: String?, title: String?, type: Int = 0) {
        val intent = Intent()
        intent.putExtra(ARG_URL, url)
        intent.putExtra(ARG_TITLE, title)
        intent.putExtra(ARG_TYPE, type)
        intent.setClass(context!!, WeActivity::class.java)
        context.startActivity(intent)
    }

}
