package com.talrevo.base.yuts

import com.tencent.mmkv.MMKV

/**
 * The SDK's key-value store over MMKV.
 */
object YMmkvUtils {

    /**
     * Looked up on each access. MMKV must be initialized before the first call, or defaultMMKV
     * fails.
     */
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    // A missing key reads as "" (RegistrationApi.initDevice takes a missing fid for an empty one).
    @JvmStatic
    fun getString(key: String): String? = mmkv.decodeString(key, "")

    /**
     * Unlike the one-argument form, a missing key yields def, which may be null.
     */
    @JvmStatic
    fun getString(key: String, def: String?): String? = mmkv.decodeString(key, def)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean = false): Boolean = mmkv.decodeBool(key, def)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = mmkv.decodeInt(key, def)

    /**
     * A missing key reads as 0.
     */
    @JvmStatic
    fun getLong(key: String): Long = mmkv.decodeLong(key)

    // null removes the key; other values are stored as text.
    @JvmStatic
    fun set(key: String, value: Any?) {
        // An empty string is stored as is, but getString(key) cannot tell it from a missing key.
        // Float and Double fall through to text and read back only through getString.
        when (value) {
            null -> mmkv.removeValueForKey(key)
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }
}
