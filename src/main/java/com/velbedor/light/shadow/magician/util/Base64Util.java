package com.velbedor.light.shadow.magician.util;

import android.util.Base64;

/**
 * Base64 in the image API's form: one line, no line breaks.
 */
public final class Base64Util {

    private Base64Util() {
    }

    /**
     * Null for null input.
     */
    public static String encode(byte[] from) {
        if (from == null) {
            return null;
        }
        return Base64.encodeToString(from, Base64.NO_WRAP);
    }

    public static byte[] decode(String from) {
        // DEFAULT reads the standard alphabet, so the NO_WRAP text from encode decodes back to the
        // same bytes.
        return Base64.decode(from, Base64.DEFAULT);
    }
}
