package com.velbedor.light.shadow.magician.util

class AppSizeUtils {

    companion object {

        /**
         * True when the server's dotted version is newer than the installed one, comparing the
         * numbers part by part ("1.0.10" is newer than "1.0.9"; a missing or non-numeric part
         * counts as 0).
         */
        fun isUpdata(localVersion: String?, serverVersion: String?): Boolean {
            // A null version becomes "", which splits to one part reading 0.
            val local = localVersion.orEmpty().split(".")
            val server = serverVersion.orEmpty().split(".")
            // The shorter version is padded with zeros, so "1.2" and "1.2.0" compare equal and
            // give false.
            for (i in 0 until maxOf(local.size, server.size)) {
                val l = local.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
                val s = server.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
                if (s != l) {
                    // The first differing part decides: "2.0" against "1.9.9" is newer at the
                    // first part.
                    return s > l
                }
            }
            return false
        }
    }
}
