// Stand-in for AnyThink com.anythink.nativead.api.NativeAd, the placeholder native ad (see PlaceholderAds):
// once prepared in its view it reports an impression; it draws nothing.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.PlaceholderAds;

public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    /**
     * Ignored here, so onAdCloseButtonClick never fires, unlike the SDK.
     */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        PlaceholderAds.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, info);
        });
    }

    public void destory() {
        eventListener = null;
    }
}
