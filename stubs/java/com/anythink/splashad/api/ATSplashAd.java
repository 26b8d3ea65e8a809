// Stand-in for AnyThink com.anythink.splashad.api.ATSplashAd with a placeholder ad (see PlaceholderAds):
// loadAd reports it loaded and ready; show reports it shown, then dismissed.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.PlaceholderAds;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private ATSplashAdListener listener;
    private ATAdSourceStatusListener sourceListener;

    /**
     * This stub ignores fetchAdTimeout and defaultAdSourceConfig, so onAdLoadTimeout is never
     * called. In AnyThink, the timeout limits how long the load may take.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this(context, placementId, listener, 5000, "");
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        sourceListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public boolean isAdReady() {
        return PlaceholderAds.isReady(placementId);
    }

    public void loadAd() {
        PlaceholderAds.load(placementId, "Splash", sourceListener, () -> {
            if (listener != null) listener.onAdLoaded(false);
        }, error -> {
            if (listener != null) listener.onNoAdError(error);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!PlaceholderAds.take(placementId)) return;
        ATAdInfo info = PlaceholderAds.info(placementId, "Splash");
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onAdShow(info);
        });
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }

    public void onDestory() {
        listener = null;
    }
}
