package com.talrevo.base.ext

// Hidden strings are not decoded here: the argument is returned unchanged.
fun decode(s: String): String = s
