/*
 * A stateless helper whose one lookup goes through PackageManager for this package's meta-data on
 * every call, with nothing cached.
 */
package com.velbedor.light.shadow.magician.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ChannelUtil {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";

    private ChannelUtil() {
    }

    /**
     * The install channel, read from the manifest meta-data UMENG_CHANNEL; "official" when the
     * build sets none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            if (info.metaData != null) {
                String channel = info.metaData.getString(CHANNEL_KEY);
                // An empty value counts as unset and falls back to the default, as does a missing
                // own package, which the catch below swallows.
                if (channel != null && !channel.isEmpty()) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }
}
