/*
 * Wraps an API reply; apiData throws QBApiException unless code is 200, and data may still be
 * null.
 */
package com.velbedor.light.shadow.magician.net

data class QBCommonResult<T>(
    val code: Int,
    val message: String,
    var data: T?
) {

    fun apiData(): T? {

        if (code != 200) {
            throw QBApiException(code, message)
        }

        return data
    }

}
