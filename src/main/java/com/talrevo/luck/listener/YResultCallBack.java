package com.talrevo.luck.listener;

import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;

/**
 * Caller-side ad events (LuckSource, AdLoader). Every method but onFail does nothing by default, so a
 * caller overrides only the events it needs; onFail (AdLoader's failure report) goes on to onAdLoadFail.
 */
public abstract class YResultCallBack {

    /**
     * All events but onFail do nothing unless overridden.
     */
    public void onRequest(String luckId) {
    }

    public void onAdLoadSuccess(String luckId) {
    }

    public void onAdLoadFail(String luckId, YAdError error) {
    }

    /**
     * An override that does not call super stops the failure from reaching onAdLoadFail.
     */
    public void onFail(YAdError error) {
        // The luck id is taken from the error itself, so a failure without one reports a null luck
        // id.
        onAdLoadFail(error.getLuckId(), error);
    }

    public void onAdShow(String luckId, YATAdInfo adInfo) {
    }

    public void onAdClick(String luckId, YATAdInfo adInfo) {
    }

    public void onAdClose(String luckId, YATAdInfo adInfo) {
    }

    public void onReward(String luckId, YATAdInfo adInfo) {
    }

    public void onVideoStart(String luckId, YATAdInfo adInfo) {
    }

    public void onVideoEnd(String luckId, YATAdInfo adInfo) {
    }

    /**
     * Unlike the other ad events, this one carries no luck id.
     */
    public void onRewardNoComplete(YATAdInfo adInfo) {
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
}
