package base.common.config

import base.common.config.domain.FallbackFlag

/**
 * The app API's domain. Once the primary domain cannot be resolved, the interceptor sets the
 * fallback flag and every later request uses the fallback domain; nothing switches back.
 */
object AppConfig {

    private const val DOMAIN = "appapi.example"
    private const val FALLBACK_DOMAIN = "appapi-backup.example"

    var fallback: FallbackFlag = FallbackFlag(false)

    /**
     * Read anew on every access, so clients built after the switch get the fallback domain.
     */
    val domain: String
        get() = if (fallback.value) FALLBACK_DOMAIN else DOMAIN
}
