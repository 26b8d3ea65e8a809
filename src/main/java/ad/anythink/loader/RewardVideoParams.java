/*
 * Wraps an AnyThink rewarded video ad in the YBaseParams lifecycle. onLoad creates the
 * ATRewardVideoAd for luckId and attaches the two listener fields. It then shows a cached ad at
 * once, or starts a load through loadRewardAd that carries user extras. rewardListener turns
 * whole-ad events (loaded, shown, played, clicked, closed, rewarded, failed) into yPostListener
 * calls, keeping the latest built info in the shared yatAdInfo field. adSourceListener reports
 * each network's waterfall and bidding attempts, fills and failures. onShow needs a prior onLoad,
 * and onRecycle detaches the ad listener before the base cleanup.
 */
package ad.anythink.loader;

import static ad.luck.sdk.info.AdInfoHelper.INSTANCE;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.talrevo.base.YSky;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YAdInfo;
import com.talrevo.luck.listener.YBaseParams;

import java.util.HashMap;
import java.util.Map;

public final class RewardVideoParams extends YBaseParams {
    public final String logTag = "Reward_Ad";

    /**
     * Null until onLoad builds it, so onShow and loadRewardAd do nothing before that.
     */
    public ATRewardVideoAd rewardVideoAd;

    @Override
    public void onLoad() {
        try {
            // The request is reported before construction, so a failure thrown below still follows
            // a matching onRequest.
            yPostListener.onRequest(luckId);
            rewardVideoAd = new ATRewardVideoAd(activity, luckId);
            rewardVideoAd.setAdSourceStatusListener(adSourceListener);
            rewardVideoAd.setAdListener(rewardListener);
            // A ready ad is shown straight away with no load step, so onReceived is not fired for
            // it here.
            if (rewardVideoAd.isAdReady()) {
                Log.i(logTag, "RewardAd is ready to show.");
                rewardVideoAd.show(activity);
            } else {
                Log.i(logTag, "load RewardAd is ready to show.");
                loadRewardAd();
            }
        } catch (Exception e) {
            // Any exception in setup becomes a load failure with code "-1" and the exception text,
            // followed by recycling.
            yPostListener.onFail(new YAdError(luckId, "-1", e.getMessage()), INSTANCE.buildInfo(luckId, yatAdInfo));
            onRecycle();
        }
    }

    @Override
    public void onRecycle() {
        // Only the ad listener is cleared; the source status listener stays attached to the ad
        // object.
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(null);
        }
        super.onRecycle();
    }


    @Override
    public void onShow() {
        if (rewardVideoAd != null) {
            rewardVideoAd.show(activity);
        }
    }

    /**
     * Every callback reports under the same luckId; the info passed on is either the stored
     * yatAdInfo or a fresh one rebuilt from it.
     */
    public ATRewardVideoListener rewardListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // The rebuilt info replaces yatAdInfo, so later callbacks such as close and reward
            // reuse the info captured here or at play start.
            YAdInfo info = INSTANCE.buildInfo(luckId, yatAdInfo);
            yatAdInfo = info;
            Log.i(logTag, "Reward ad load finish: " + yatAdInfo);
            yPostListener.onReceived(luckId, info);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Log.i(logTag, "Reward ad load fail: " + adError.getFullErrorInfo());
            // The message joins the description, platform code and platform message with "--",
            // e.g. "no fill--3001--timeout".
            YAdError error = new YAdError(luckId, adError.getCode(), adError.getDesc() + "--" + adError.getPlatformCode() + "--" + adError.getPlatformMSG());
            YAdInfo adInfo = INSTANCE.buildInfo(luckId, yatAdInfo);
            // A load failure goes to onFail, unlike the playback failure below, and the ad is not
            // recycled here.
            yPostListener.onFail(error, adInfo);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            YAdInfo info = INSTANCE.buildInfo(luckId, yatAdInfo);
            yatAdInfo = info;
            Log.i(logTag, "Reward ad show start: " + yatAdInfo);
            yPostListener.onShow(luckId, info);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            YAdInfo info = INSTANCE.buildInfo(luckId, yatAdInfo);
            yatAdInfo = info;
            Log.i(logTag, "Reward ad show finish: " + yatAdInfo);
            yPostListener.onShowFinish(luckId, info);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            Log.i(logTag, "Reward ad show fail: " + adError.getFullErrorInfo());
            YAdError error = new YAdError(luckId, adError.getCode(), adError.getDesc() + "--" + adError.getPlatformCode() + "--" + adError.getPlatformMSG());
            YAdInfo adInfo = INSTANCE.buildInfo(luckId, yatAdInfo);
            // Playback failure is reported through onError, so listeners can tell it apart from a
            // load failure.
            yPostListener.onError(error, adInfo);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            Log.i(logTag, "Reward ad close");
            // Close and reward pass the stored yatAdInfo unchanged instead of rebuilding it.
            yPostListener.onClose(luckId, yatAdInfo);
        }

        @Override
        public void onReward(ATAdInfo entity) {
            Log.i(logTag, "Reward reward");
            yPostListener.onReward(luckId, yatAdInfo);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            // Clicks use buildClick instead of buildInfo, and the result becomes the new
            // yatAdInfo.
            YAdInfo info = INSTANCE.buildClick(luckId, yatAdInfo);
            yatAdInfo = info;
            Log.i(logTag, "Reward ad click: " + yatAdInfo);
            yPostListener.onClicked(luckId, info);
        }
    };

    /**
     * Waterfall and bidding events map to the same yPostListener calls; each uses the info
     * returned by setYatAdInfo for the given network entity.
     */
    public ATAdSourceStatusListener adSourceListener = new ATAdSourceStatusListener() {
        @Override
        public void onAdSourceAttempt(ATAdInfo entity) {
            YAdInfo build = setYatAdInfo(entity);
            Log.i(logTag, "Reward ad source attempt: " + build);
            // An attempt is reported twice, once as a platform request and once as a start of
            // request.
            yPostListener.onPlatformRequest(luckId, build);
            yPostListener.onStartRequest(luckId, build);
        }

        @Override
        public void onAdSourceLoadFilled(ATAdInfo entity) {
            YAdInfo build = setYatAdInfo(entity);
            Log.i(logTag, "Reward ad source load filled: " + build);
            yPostListener.onPlatformFilled(luckId, build);
        }

        @Override
        public void onAdSourceLoadFail(ATAdInfo entity, AdError adError) {
            // Failures without a network entity are dropped, so no onPlatformFail is sent for
            // them.
            if (entity != null) {
                YAdInfo adInfo = setYatAdInfo(entity);
                Log.i(logTag, "Reward ad source load fail: " + adInfo);
                YAdError error = new YAdError(luckId, adError.getCode(), adError.getDesc() + "--" + adError.getPlatformCode() + "--" + adError.getPlatformMSG());
                yPostListener.onPlatformFail(error, adInfo);
            }
        }

        @Override
        public void onAdSourceBiddingAttempt(ATAdInfo entity) {
            YAdInfo build = setYatAdInfo(entity);
            Log.i(logTag, "Reward ad source bidding attempt: " + build);
            yPostListener.onPlatformRequest(luckId, build);
            yPostListener.onStartRequest(luckId, build);
        }

        @Override
        public void onAdSourceBiddingFilled(ATAdInfo entity) {
            YAdInfo build = setYatAdInfo(entity);
            Log.i(logTag, "Reward ad source bidding filled: " + build);
            yPostListener.onPlatformFilled(luckId, build);
        }

        @Override
        public void onAdSourceBiddingFail(ATAdInfo entity, AdError adError) {
            if (entity != null) {
                YAdInfo adInfo = setYatAdInfo(entity);
                Log.i(logTag, "Reward ad source bidding fail: " + adInfo);
                YAdError error = new YAdError(luckId, adError.getCode(), adError.getDesc() + "--" + adError.getPlatformCode() + "--" + adError.getPlatformMSG());
                yPostListener.onPlatformFail(error, adInfo);
            }
        }
    };

    /**
     * Attaches user data as local extras, then starts the load; results arrive through
     * rewardListener.
     */
    public final void loadRewardAd() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("user_id", YSky.getRegisterId());
        // The three YSky values are joined with commas in the order app source, getCnl, version,
        // e.g. "store,c1,2.0".
        extra.put("user_custom_data", YSky.getAppSource() + "," + YSky.getCnl() + "," + YSky.getVersion());
        // When onLoad has not created the ad, neither the extras nor the load are applied and no
        // callback fires.
        if (rewardVideoAd != null)
            rewardVideoAd.setLocalExtra(extra);
        if (rewardVideoAd != null)
            rewardVideoAd.load();
    }

}
