package com.talrevo.base.yapi

// The server's answer envelope: success is code 200.
data class YApiResult<T>(val code: Int, val message: String?, val data: T?)
