// Stand-in for AnyThink com.anythink.nativead.api.ATNative with a placeholder ad (see PlaceholderAds):
// makeAdRequest reports it loaded; getNativeAd hands it out once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.PlaceholderAds;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        PlaceholderAds.load(placementId, "Native", null, listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    public NativeAd getNativeAd() {
        return PlaceholderAds.take(placementId) ? new NativeAd(PlaceholderAds.info(placementId, "Native")) : null;
    }
}
