package com.velbedor.light.shadow.magician.util;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store over the default MMKV instance (the one the SDK's YMmkvUtils uses, so keys are
 * shared).
 */
public final class MmkvUtil {

    private MmkvUtil() {
    }

    /**
     * Stores a String, Long or Boolean value under key.
     */
    public static void set(String key, Object value) {
        MMKV kv = MMKV.defaultMMKV();
        // Any other type (Integer, Float, null) is not stored, so a later get returns the absent
        // default.
        if (value instanceof String) {
            kv.encode(key, (String) value);
        } else if (value instanceof Long) {
            // Unboxed explicitly so the long overload of encode is chosen.
            kv.encode(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            kv.encode(key, (boolean) (Boolean) value);
        }
    }

    /**
     * The stored string, or null when the key is absent.
     */
    public static String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    /**
     * The stored long, 0 when the key is absent.
     */
    public static long getLong(String key) {
        return MMKV.defaultMMKV().decodeLong(key);
    }

    /**
     * The stored boolean, false when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return MMKV.defaultMMKV().decodeBool(key);
    }
}
