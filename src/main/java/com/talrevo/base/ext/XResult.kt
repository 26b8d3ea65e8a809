package com.talrevo.base.ext

// Receives the device fingerprint from initDeviceId.
interface XResult {
    /**
     * Receives the fingerprint after initDeviceId's transform, whatever the parameter is called.
     */
    fun result(oaid: String)
}
