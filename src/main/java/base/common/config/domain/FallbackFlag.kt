package base.common.config.domain

/**
 * Whether the API has switched to its fallback domain.
 */
class FallbackFlag(val value: Boolean)
