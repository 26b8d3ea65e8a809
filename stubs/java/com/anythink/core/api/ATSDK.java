// Stand-in for AnyThink com.anythink.core.api.ATSDK: the ad network is not rebuilt here, so setup only
// succeeds (init keeps the app id it was given); the placeholder ads live in PlaceholderAds.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    public static String initializedAppId;

    private ATSDK() {
    }

    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String channel) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
        initializedAppId = appId;
    }
}
