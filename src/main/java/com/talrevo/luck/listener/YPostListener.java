package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YAdInfo;

import lib.core.ad.convert.AdResultConverter;

/**
 * Loader-side ad events, in two vocabularies. LuckSource listens to the first (onRequest ...
 * onAdSourceLoadFail; no-op by default), which YTOVideo calls directly. SplashParams and
 * RewardVideoParams call the second (onReceived ... onPlatformFail), which forwards into the first.
 */
public abstract class YPostListener {

    public void onRequest(String luckId) {
    }

    public void onAdLoadSuccess(String luckId) {
    }

    public void onAdLoadFail(String luckId, AdError adError) {
    }

    /**
     * The methods from here to onAdSourceLoadFail do nothing unless overridden. Of them, only
     * onReward is reached from neither vocabulary's forwarding.
     */
    public void onAdShow(YATAdInfo adInfo) {
    }

    public void onAdClick(YATAdInfo adInfo) {
    }

    public void onAdDismiss(YATAdInfo adInfo) {
    }

    public void onReward(String luckId, ATAdInfo adInfo) {
    }

    public void onRewardComplete(YATAdInfo adInfo) {
    }

    public void onRewardNoComplete(YATAdInfo adInfo) {
    }

    public void onFail(YAdError error, YATAdInfo adInfo) {
    }

    public void onAdSourceBiddingAttempt(YATAdInfo adInfo) {
    }

    public void onAdSourceBiddingFilled(YATAdInfo adInfo) {
    }

    public void onAdSourceBiddingFail(YATAdInfo adInfo, YAdError error) {
    }

    public void onAdSourceAttempt(YATAdInfo adInfo) {
    }

    public void onAdSourceLoadFilled(YATAdInfo adInfo) {
    }

    public void onAdSourceLoadFail(YATAdInfo adInfo, YAdError error) {
    }

    // The Params vocabulary. Show, click and close may carry a plain or null ATAdInfo, so it is
    // rebuilt with the luck id the first vocabulary reads back.

    public void onReceived(String luckId, YAdInfo adInfo) {
        // The YAdInfo is dropped; only the luck id is passed on.
        onAdLoadSuccess(luckId);
    }

    public void onShow(String luckId, ATAdInfo adInfo) {
        // Conversion happens even for a null adInfo, so onAdShow always gets an object built with
        // the luck id.
        onAdShow(AdResultConverter.INSTANCE.createAdInfo(luckId, adInfo));
    }

    public void onClicked(String luckId, ATAdInfo adInfo) {
        onAdClick(AdResultConverter.INSTANCE.createAdInfo(luckId, adInfo));
    }

    public void onClose(String luckId, ATAdInfo adInfo) {
        onAdDismiss(AdResultConverter.INSTANCE.createAdInfo(luckId, adInfo));
    }

    /**
     * Not forwarded: overriding it is the only way to see the show-finish event.
     */
    public void onShowFinish(String luckId, YAdInfo adInfo) {
    }

    public void onError(YAdError error, YAdInfo adInfo) {
        // The YAdInfo is passed on unconverted as the YATAdInfo.
        onFail(error, adInfo);
    }

    /**
     * Called together with onStartRequest for each source attempt; only this one forwards, so the
     * attempt is reported once.
     */
    public void onPlatformRequest(String luckId, YAdInfo adInfo) {
        onAdSourceAttempt(adInfo);
    }

    /**
     * Left empty on purpose: forwarding here as well would report each attempt twice.
     */
    public void onStartRequest(String luckId, YAdInfo adInfo) {
    }

    public void onPlatformFilled(String luckId, YAdInfo adInfo) {
        onAdSourceLoadFilled(adInfo);
    }

    public void onPlatformFail(YAdError error, YAdInfo adInfo) {
        // The argument order swaps: error first here, info first in onAdSourceLoadFail.
        onAdSourceLoadFail(adInfo, error);
    }
}
