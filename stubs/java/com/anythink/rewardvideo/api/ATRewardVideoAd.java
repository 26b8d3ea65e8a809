// Stand-in for AnyThink com.anythink.rewardvideo.api.ATRewardVideoAd with a placeholder ad (see
// PlaceholderAds): load reports it loaded and ready; show reports it started, played to the end,
// rewarded, then closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.PlaceholderAds;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdSourceStatusListener sourceListener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        sourceListener = listener;
    }

    /**
     * The extras are dropped in this stub, while AnyThink keeps them and passes them to the ad
     * sources when the ad loads.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public boolean isAdReady() {
        return PlaceholderAds.isReady(placementId);
    }

    public void load() {
        PlaceholderAds.load(placementId, "RewardedVideo", sourceListener, () -> {
            if (listener != null) listener.onRewardedVideoAdLoaded();
        }, error -> {
            if (listener != null) listener.onRewardedVideoAdFailed(error);
        });
    }

    public void show(Activity activity) {
        if (!PlaceholderAds.take(placementId)) return;
        ATAdInfo info = PlaceholderAds.info(placementId, "RewardedVideo");
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        });
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayEnd(info);
        });
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onReward(info);
        });
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
    }
}
