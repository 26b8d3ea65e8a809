package com.talrevo.luck

/**
 * An SDK-side error (code and message), turned into text for VivoInitCallback.onError.
 */
class LuckError(val code: Int, val msg: String) {
    companion object {
        /**
         * For example, code 3 with msg "timeout" gives "code=3, msg=timeout".
         */
        fun errorMessage(error: LuckError): String {
            return "code=${error.code}, msg=${error.msg}"
        }
    }
}
