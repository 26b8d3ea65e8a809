/*
 * Builds a fresh Dialog on each showAgreementDialog call, with no state kept between calls: the
 * consent text becomes a SpannableString whose two bracketed titles carry ClickableSpans, and the
 * TextView's movement method makes those spans react to taps. Each button dismisses the dialog
 * before calling back, so the callback can open the next screen or another dialog without this one
 * still showing.
 */
package com.velbedor.light.shadow.magician.ui.splash

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.TextView
import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.ui.webview.WebConfig

/**
 * The first-launch consent dialog for the user agreement and privacy policy. It cannot be
 * cancelled: "同意" reports onAgree, "不同意" reports onDelay. The two titles in the text open the
 * agreement pages from the locally kept URLs (type 1, no request before consent).
 */
object AgreementDialog {

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_agreement)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps cannot close it, leaving the two buttons to end it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val text = "欢迎使用！在使用前请您仔细阅读《用户协议》和《隐私政策》。我们将严格按照协议为您提供服务，保护您的个人信息。" +
                "点击“同意”即表示您已阅读并同意上述协议。"
        val content = SpannableString(text)
        link(content, text, "《用户协议》") { WebConfig.showWeb(activity, "user_agreement", "用户协议", 1) }
        link(content, text, "《隐私政策》") { WebConfig.showWeb(activity, "privacy_agreement", "隐私政策", 1) }
        val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
        tvContent.text = content
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            callBack.onAgree()
        }
        dialog.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            callBack.onDelay()
        }
        dialog.show()
    }

    private fun link(content: SpannableString, text: String, part: String, open: () -> Unit) {
        // Both titles occur once in text, so indexOf finds each; the span covers the title with
        // its brackets, six characters for 《用户协议》, from start to start + 6.
        val start = text.indexOf(part)
        content.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = open()
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
