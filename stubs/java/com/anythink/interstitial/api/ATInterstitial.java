// Stand-in for AnyThink com.anythink.interstitial.api.ATInterstitial with a placeholder ad (see
// PlaceholderAds): load reports it loaded and ready; show reports it shown, then closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.PlaceholderAds;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdSourceStatusListener sourceListener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        sourceListener = listener;
    }

    public boolean isAdReady() {
        return PlaceholderAds.isReady(placementId);
    }

    public void load() {
        PlaceholderAds.load(placementId, "Interstitial", sourceListener, () -> {
            if (listener != null) listener.onInterstitialAdLoaded();
        }, error -> {
            if (listener != null) listener.onInterstitialAdLoadFail(error);
        });
    }

    public void show(Activity activity) {
        if (!PlaceholderAds.take(placementId)) return;
        ATAdInfo info = PlaceholderAds.info(placementId, "Interstitial");
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
        });
        // The close is posted straight after the show, with no ad on screen; in the SDK,
        // onInterstitialAdClose comes only when the user dismisses the ad.
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onInterstitialAdClose(info);
        });
    }
}
