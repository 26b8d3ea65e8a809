package com.talrevo.base.ext

// Hidden strings are not decoded here: the receiver is returned unchanged.
fun String.decode(): String = this
