/*
 * Holds the outcome of a request as success data, a caught exception or a plain error message;
 * because the class is sealed, a when over it needs no else.
 */
package com.velbedor.light.shadow.magician.bean

sealed class QBCommonResultData<out T> {
    data class Success<out T : Any>(val data: T) : QBCommonResultData<T>()
    data class Error(val exception: Exception) : QBCommonResultData<Nothing>()
    data class ErrorMessage(val message: String) : QBCommonResultData<Nothing>()

    override fun toString(): String {
        /**
         * ErrorMessage prints only its text, while the other cases print a labeled form.
         */
        return when(this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> "${this.message}"
        }
    }
}
