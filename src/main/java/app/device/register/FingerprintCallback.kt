package app.device.register

import com.talrevo.base.data.TokenBean

/**
 * Result of user/v1/loginById (reportFingerprint): the token on success, error() otherwise.
 */
interface FingerprintCallback {
    fun success(token: TokenBean)

    /**
     * Takes no argument, so the cause of the failure is not passed on.
     */
    fun error()
}
