/*
 * Gives WeActivity a WebViewClient with default behaviour.
 */
package com.velbedor.light.shadow.magician.ui.webview

import android.webkit.WebViewClient

class WeActivityWebViewClient: WebViewClient()
