package com.velbedor.light.shadow.magician.model

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.velbedor.light.shadow.magician.bean.Feedback
import com.velbedor.light.shadow.magician.bean.QBCommonResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Sends the feedback through the repository and posts the text to show in feedResult: the thanks
 * on success, the server's message when it refuses, a network hint when no answer came.
 */
fun FeedbackViewModel.sendFeedback(content: String, phone: String, feedbackType: Int): Job = launchUI {
    val feedback = Feedback().apply {
        appSource = "hf_camera_gymss"
        appVersion = AppUtils.getAppVersionName()
        contactInformation = phone
        this.content = content
        // The Android ID may differ between app signing keys and after a factory reset.
        deviceId = DeviceUtils.getAndroidID()
        this.feedbackType = feedbackType
    }
    // The request runs on the IO dispatcher; the result is handled back in the launching
    // coroutine.
    val result = withContext(Dispatchers.IO) { feedbackRepository.getFeedResult(feedback) }
    // An ErrorMessage posts the server's text unchanged.
    feedResult.value = when (result) {
        is QBCommonResultData.Success -> "提交成功，感谢您的反馈"
        is QBCommonResultData.ErrorMessage -> result.message
        is QBCommonResultData.Error -> "请检查网络"
    }
}
