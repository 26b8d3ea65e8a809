package app.device.register

/**
 * A yes/no result (the IP-region check: true = black match, failure or timeout). A fun interface,
 * so Kotlin callers pass a lambda.
 */
fun interface BooleanCallback {
    /**
     * Failure also gives true, so false only means a completed non-match.
     */
    fun onResult(result: Boolean)
}
