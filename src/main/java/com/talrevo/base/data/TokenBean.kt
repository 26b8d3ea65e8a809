package com.talrevo.base.data

// The data of user/v1/loginById; no field of it is read.
data class TokenBean(val token: String?)
