// Stand-in for the Kotlin Android Extensions synthetic properties of layout qb_activity_web (the plugin
// that generated them is gone): the views WeActivity uses, found by id.
package kotlinx.android.synthetic.main.qb_activity_web

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.velbedor.light.shadow.magician.R

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.webView: WebView get() = findViewById(R.id.webView)
