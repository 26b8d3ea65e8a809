package com.talrevo.base.mode

// An ad failure: the luck (placement) id, the code and the message.
class YAdError(val luckId: String?, val code: String?, val msg: String?) {

    // AdLoader passes a message already in the form placementId=code=info; the placement id is its first part.
    constructor(msg: String?) : this(msg?.substringBefore('='), null, msg)

    val errorInfo: String
        get() = if (code == null) msg ?: "" else "$luckId=$code=$msg"

    companion object {
        @JvmStatic
        fun onAdLoadTimeout(luckId: String?): YAdError = YAdError(luckId, "-1", "load timeout")
    }
}
