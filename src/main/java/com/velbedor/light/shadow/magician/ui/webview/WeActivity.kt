/*
 * Shows one agreement page in a WebView. onCreate sets the layout and bars, then reads the extras
 * and configures the WebView. With type 0 it always fetches the agreement config first and stores
 * each returned URL under its key. Any other type loads the stored URL at once and fetches only
 * when that value is missing. mUrl names a storage key, not an address, and loadWebView turns that
 * key into the page to load, or a fixed error address.
 */
package com.velbedor.light.shadow.magician.ui.webview

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.net.QBApiConfigKt
import com.velbedor.light.shadow.magician.net.QBRetrofitClient
import com.velbedor.light.shadow.magician.util.MmkvUtil
import com.velbedor.light.shadow.magician.util.StatusBarUtil
import kotlinx.android.synthetic.main.qb_activity_web.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.gyf.immersionbar.ImmersionBar

class WeActivity : AppCompatActivity() {
    /**
     * Holds one of four key names; any other value, or null, sends loadWebView to the error
     * address.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * Any non-zero value takes the direct-load path.
     */
    private var mType = 0  //  0 自动更新   1直接加载

    /**
     * A title passed in the extras always wins over the page's own title; the page title is used
     * only when none was given.
     */
    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // 判断是否原标题
            if (mInitTitle != null) {
                tv_title.text = mInitTitle
            } else {
                tv_title.text = title
            }
        }
    }

    val webViewClient: WebViewClient = WeActivityWebViewClient()


    /*------------------------获取协议------------------------*/

    /**
     * 获取协议
     */
    private fun getAgreement() {
        // Network call runs on IO; each agreement type number maps to one stored key: 1 privacy, 2
        // user, 7 SDK list, 8 detailed list. The page is then loaded on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception leaves the stored URLs unchanged, and loadWebView still runs
            // afterwards with whatever is stored.
            try {
                val response = QBRetrofitClient(QBApiConfigKt.NEW_URL).getService()
                    .getAgreementConfig()
                // Only code 200 with non-null data updates storage; null entries and unlisted
                // types are skipped. If two entries share a type, the later one's URL is the one
                // kept.
                if (response.code == 200 && response.data != null) {
                    for (bean in response.data!!) {
                        if (bean?.protocolType != null && bean.protocolType == 1) { //  隐私
                            MmkvUtil.set("privacy_agreement", bean.protocolUrl)
                        }
                        if (bean?.protocolType != null && bean.protocolType == 2) { //  用户协议
                            MmkvUtil.set("user_agreement", bean.protocolUrl)
                        }
                        if (bean?.protocolType != null && bean.protocolType == 7) { //  sdk协议
                            MmkvUtil.set("sdk_list_agreement", bean.protocolUrl)
                        }
                        if (bean?.protocolType != null && bean.protocolType == 8) { //  详细清单协议
                            MmkvUtil.set("detailed_list_agreement", bean.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {

            }
            // Runs after the fetch, success or not, on the main thread (a WebView is used only there).
            runOnUiThread { loadWebView() }
        }
    }

    /*------------------------获取传参------------------------*/
    private fun initD() {
        // With no extras, mUrl stays null and mType stays 0, so a fetch runs and the error address
        // is then loaded.
        val extras = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViews()
    }

    fun getBundleExtras(extras: Bundle) {
        // The "" default also applies when the extra was put as null, as WebConfig.showWeb does
        // for a null url; "" matches no key, so the error address is shown.
        mUrl = extras.getString(WebConfig.ARG_URL, "")
        //获取传入的url
        mInitTitle = extras.getString(WebConfig.ARG_TITLE)
        //获取传入的title
        mType = extras.getInt(WebConfig.ARG_TYPE, 0)
    }

    fun initListener() {
        iv_back.setOnClickListener {
            this.finish()
        }
    }

    private fun setLayoutId(): Int = R.layout.qb_activity_web
    fun initViews() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        // The WebView is configured before any loadUrl, so its clients and settings apply to the
        // first page.
        initWebView()
        // For example, type 1 with "privacy_agreement" already stored (the splash stores it) loads
        // immediately without a network call.
        if (mType == 0) {
            getAgreement()
        } else {
            // A key outside these four matches no branch, so no page is loaded on this path.
            when (mUrl) {
                "user_agreement" -> {
                    if (MmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                        // When the stored value is null or empty, the fetch runs and loadWebView
                        // picks the same key afterwards, or the error address if it is still
                        // empty.
                        getAgreement()
                    } else {
                        webView?.loadUrl(MmkvUtil.getString("user_agreement"))
                    }
                }

                "privacy_agreement" -> {
                    if (MmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                        getAgreement()
                    } else {
                        webView?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                    }
                }

                "sdk_list_agreement" -> {
                    if (MmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                        getAgreement()
                    } else {
                        webView?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                    }
                }

                "detailed_list_agreement" -> {
                    if (MmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                        getAgreement()
                    } else {
                        webView?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                    }
                }
            }
        }
        // The back button listener is attached only after the load has been started or scheduled.
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initD, because the synthetic view references resolve
        // against it.
        setContentView(setLayoutId())
        // Any exception from locking to portrait is ignored, and setup continues.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } catch (e: Exception) {
        }
        initImmersionBar()
        initD()
    }

    fun initImmersionBar() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .init()
    }


    private fun initWebView() {
        val webSettings = webView.settings
        // JavaScript and DOM storage are turned on for the loaded agreement pages.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setAppCacheEnabled(false)
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is stale, so a changed page at
        // an unchanged URL can still show older content.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        //表示支持缩放
        webSettings.setSupportZoom(true)
        //自适应屏幕
        webSettings.useWideViewPort = true
        // SINGLE_COLUMN combined with a wide viewport fits text to the screen width.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Mirrors the dispatch in initViews, but is reached only after a fetch. Any empty stored
     * value, or an unmatched or null key, loads the error address instead.
     */
    private fun loadWebView() {
        if (mUrl != null && mUrl == "user_agreement") {
            if (MmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                webView?.loadUrl("https://error/")
            } else {
                webView?.loadUrl(MmkvUtil.getString("user_agreement"))
            }
        } else if (mUrl != null && mUrl == "privacy_agreement") {
            if (MmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                webView?.loadUrl("https://error/")
            } else {
                webView?.loadUrl(MmkvUtil.getString("privacy_agreement"))
            }
        } else if (mUrl != null && mUrl == "sdk_list_agreement") {
            if (MmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                webView?.loadUrl("https://error/")
            } else {
                webView?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
            }
        } else if (mUrl != null && mUrl == "detailed_list_agreement") {
            if (MmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                webView?.loadUrl("https://error/")
            } else {
                webView?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
            }
        } else {
            webView?.loadUrl("https://error/")
        }
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers acts on every WebView in the process, not only this one.
        webView.resumeTimers()
        webView.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the page instead of stepping back through WebView history; super still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
        }
        return super.onKeyDown(keyCode, event)
    }


}
