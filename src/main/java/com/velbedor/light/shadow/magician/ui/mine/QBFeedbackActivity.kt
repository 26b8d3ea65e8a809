/*
 * Collects a feedback message, a mobile number and a feedback category, checks them, and hands
 * them to FeedbackViewModel through sendFeedback. initV wires every view: the radio group keeps
 * feedbackType and the highlight colour in step, and the submit button validates before sending.
 * The reply arrives through feedResult, which startObserve watches; each emitted message is shown
 * as a toast and the screen closes. A separate contact dialog, built once and reused, lets the
 * user copy a fixed text to the clipboard.
 */
package com.velbedor.light.shadow.magician.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.model.FeedbackViewModel
import com.velbedor.light.shadow.magician.model.sendFeedback
import com.velbedor.light.shadow.magician.ui.base.BaseVMActivity
import com.velbedor.light.shadow.magician.util.StatusBarUtil

import java.util.regex.Matcher
import java.util.regex.Pattern


import org.koin.androidx.viewmodel.ext.android.getViewModel

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * description：意见反馈
 */
class QBFeedbackActivity :  BaseVMActivity<FeedbackViewModel>() {

    /**
     * Created on the first showContact call and kept for later calls, so the same Dialog instance
     * is reused for the activity's lifetime.
     */
    private var mDialog: Dialog? = null
    /**
     * Sent with the feedback. The radio group sets it to 1, 2, 3 or 99, and it starts at 1, the
     * same value the rb_jy branch sets.
     */
    var feedbackType: Int = 1 // 反馈类型，随选中的单选项切换
    override fun initD() {

    }

    override fun initV(savedInstanceState: Bundle?) {
        val topBar = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, topBar)
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v -> finish() }
        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Only warns once the text reaches 200 characters and does not cut the text. The toast
            // repeats on every change while the length stays at or above 200.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val content = findViewById<EditText>(R.id.et_idea).text
                if (content.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }
            override fun afterTextChanged(editable: Editable) {}
        })
        val etPhone = findViewById<EditText>(R.id.et_phone)
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })
        // Each branch sets the type and paints the checked button in color_B_4d78FF and the other
        // three in color_666666. An id outside these four leaves both the type and the colours
        // unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color_B_4d78FF))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color_666666))
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color_B_4d78FF))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color_666666))
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color_B_4d78FF))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color_666666))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(
                        resources.getColor(R.color.color_666666))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(
                        resources.getColor(R.color.color_B_4d78FF))
                }
            }
        }
        // The checks run in order, and the first failure shows a toast and returns. The phone must
        // be 11 characters and match isMobileNO, and then the idea must not be blank after
        // trimming. For example, an idea of only spaces with phone 13812345678 passes the first
        // check, but trimming leaves the idea empty, so the second toast shows.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { view ->
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !isMobileNO(
                    findViewById<EditText>(R.id.et_phone).text.toString()))
            {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Trimming with it <= ' ' strips spaces and control characters from both ends, so
            // input made only of whitespace counts as empty.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
                ||
                TextUtils.isEmpty(
                    findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) ||
                findViewById<EditText>(R.id.et_phone).text.toString().length != 11
            ) {
                ToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // Sends the feedback; the feedResult observer shows the answer and closes the screen.
            mViewModel.sendFeedback(findViewById<EditText>(R.id.et_idea).text.toString(),
                findViewById<EditText>(R.id.et_phone).text.toString(), feedbackType)
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { v -> showContact() }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }

    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.Theme_LightDialog)
        }
        // The content and click listeners are set again on every call, replacing those from
        // earlier calls on the reused dialog.
        mDialog!!.setContentView(R.layout.dialog_contact)
        mDialog!!.findViewById<View>(R.id.tv_cancle).setOnClickListener { v -> mDialog!!.dismiss() }
        // Copying leaves the dialog open; only tv_cancle or a touch outside closes it.
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", "1234567890"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }


     /**
      * Returns true only for exactly eleven digits where the first is 1 and the second is 3 to 9.
      * For example, 13812345678 passes and 12345678901 fails on its second digit. Any extra
      * character also fails, because the pattern is anchored at both ends.
      */
     fun isMobileNO(mobiles: String): Boolean {
        try {
            val p = Pattern.compile("^1[3-9]\\d{9}$") // 验证手机号
            val m: Matcher = p.matcher(mobiles)
            return m.matches()
        } catch (e: Exception) {
            return false
        }
    }

    override fun startObserve() {
        // Every value posted to feedResult is shown as a toast and then finishes the activity, so
        // the first reply closes the screen.
        mViewModel.feedResult.observe(this) { s ->
            ToastUtils.showShort(s)
            finish()
        }
    }

    override fun initVM(): FeedbackViewModel {
        return  getViewModel()
    }
}
