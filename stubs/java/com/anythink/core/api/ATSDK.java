// Stand-in for AnyThink com.anythink.core.api.ATSDK: the ad network is not rebuilt here, so setup only
// succeeds; the placeholder ads live in PlaceholderAds.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private ATSDK() {
    }

    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String channel) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
