package com.talrevo.base.yapi

import okhttp3.Interceptor
import okhttp3.Response

// Callers handle errors from the answer itself (code, exceptions), so requests pass through unchanged.
class ErrorzInterceptor : Interceptor {
    /**
     * Forwards the request untouched and returns the response just as it came back.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
