/*
 * Wraps an AnyThink splash ad in the YBaseParams lifecycle and shows it inside viewGroup. onLoad
 * builds the ATSplashAd with a fixed load timeout and splashListener, attaches
 * sourceStatusListener, and passes the container size as local extras. It then shows a ready ad or
 * starts a load. splashListener reports load, show, click and dismiss to yPostListener. Timeout,
 * no-fill and dismiss each recycle the ad. sourceStatusListener reports per-network attempts,
 * fills and failures the same way as the rewarded wrapper.
 */
package ad.anythink.loader;

import static ad.luck.sdk.info.AdInfoHelper.INSTANCE;

import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YAdInfo;
import com.talrevo.luck.listener.YBaseParams;

import java.util.HashMap;
import java.util.Map;

public final class SplashParams extends YBaseParams {
    public final String logTag = "topon_Splash";
    /**
     * Load timeout in milliseconds, handed to the ATSplashAd constructor.
     */
    public final int timeoutMillis = 5000;

    public ATSplashAd splashAd;

    @Override
    public void onLoad() {
        try {
            yPostListener.onRequest(luckId);
            // The listener is passed at construction, so it must already be set, which field
            // initialisation ensures before onLoad runs.
            splashAd = new ATSplashAd(activity, luckId, splashListener, timeoutMillis, "");
            splashAd.setAdSourceStatusListener(sourceStatusListener);
            // If the container has no layout params this line throws; the catch below then reports
            // a failure and recycles.
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            // Request the ad in the size of the container
            Map<String, Object> extra = new HashMap<>();
            // Width and height may be the Android MATCH_PARENT (-1) or WRAP_CONTENT (-2) constants
            // rather than pixel sizes.
            extra.put("key_width", layoutParams.width);
            extra.put("key_height", layoutParams.height);
            splashAd.setLocalExtra(extra);
            ATSplashAd.entryAdScenario(luckId, "");
            if (splashAd.isAdReady()) {
                Log.i(logTag, "SplashAd is ready to show.");
                splashAd.show(activity, viewGroup);
            } else {
                Log.i(logTag, "SplashAd isn't ready to show, start to request.");
                splashAd.loadAd();
            }
        } catch (Exception e) {
            // Setup errors use a built error with no detail rather than the exception message.
            yPostListener.onFail(INSTANCE.buildError(luckId, null), INSTANCE.buildInfo(luckId, yatAdInfo));
            onRecycle();
        }
    }

    @Override
    public void onRecycle() {
        if (splashAd != null) {
            // Destroys the native splash object, so a recycled instance cannot be shown again
            // through onShow.
            splashAd.onDestory();
        }
        super.onRecycle();
    }

    @Override
    public void onShow() {
        if (splashAd != null)
            splashAd.show(activity, viewGroup);
    }


    public ATSplashAdListener splashListener = new ATSplashAdListener() {
        @Override
        public void onAdLoaded(boolean isTimeout) {
            // A load flagged as timed out is not reported as received; the timeout path reports
            // the failure instead.
            if (!isTimeout) {
                YAdInfo info = INSTANCE.buildInfo(luckId, yatAdInfo);
                yatAdInfo = info;
                Log.i(logTag, "Splash ad load finish: " + yatAdInfo);
                yPostListener.onReceived(luckId, info);
            }
        }

        @Override
        public void onAdLoadTimeout() {
            // A timeout is reported as a failure and frees the ad, as no fill does.
            Log.i(logTag, "Splash ad load timeout.");
            yPostListener.onFail(INSTANCE.buildError(luckId, null), INSTANCE.buildInfo(luckId, yatAdInfo));
            onRecycle();
        }

        @Override
        public void onNoAdError(AdError adError) {
            Log.i(logTag, "Splash ad load fail: " + adError.getFullErrorInfo());
            // The message joins the description, platform code and platform message with "--".
            YAdError error = new YAdError(luckId, adError.getCode(), adError.getDesc() + "--" + adError.getPlatformCode() + "--" + adError.getPlatformMSG());
            yPostListener.onFail(error, INSTANCE.buildInfo(luckId, yatAdInfo));
            onRecycle();
        }

        @Override
        public void onAdShow(ATAdInfo entity) {
            // Only the show event rebuilds yatAdInfo; click and dismiss reuse the stored info as
            // it stands.
            yatAdInfo = INSTANCE.buildInfo(luckId, yatAdInfo);
            Log.i(logTag, "Splash ad show: " + yatAdInfo);
            yPostListener.onShow(luckId, yatAdInfo);
        }

        @Override
        public void onAdClick(ATAdInfo entity) {
            Log.i(logTag, "Splash ad click: " + yatAdInfo);
            yPostListener.onClicked(luckId, yatAdInfo);
        }

        @Override
        public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
            Log.i(logTag, "Splash ad close");
            yPostListener.onClose(luckId, yatAdInfo);
            // Recycling after close is needed because the splash, unlike the rewarded ad, is
            // released here rather than by the caller.
            onRecycle();
        }
    };

    public ATAdSourceStatusListener sourceStatusListener = new ATAdSourceStatusListener() {
        @Override
        public void onAdSourceAttempt(ATAdInfo entity) {
            YAdInfo build = setYatAdInfo(entity);
            Log.i(logTag, "Splash ad source attempt: " + build);
            yPostListener.onPlatformRequest(luckId, build);
            yPostListener.onStartRequest(luckId, build);
        }

        @Override
        public void onAdSourceLoadFilled(ATAdInfo entity) {
            YAdInfo build = setYatAdInfo(entity);
            Log.i(logTag, "Splash ad source load filled: " + build);
            yPostListener.onPlatformFilled(luckId, build);
        }

        @Override
        public void onAdSourceLoadFail(ATAdInfo entity, AdError adError) {
            // Source failures without a network entity are ignored.
            if (entity != null) {
                YAdInfo adInfo = setYatAdInfo(entity);
                Log.i(logTag, "Splash ad source load fail: " + adInfo);
                YAdError error = new YAdError(luckId, adError.getCode(), adError.getDesc() + "--" + adError.getPlatformCode() + "--" + adError.getPlatformMSG());
                yPostListener.onPlatformFail(error, adInfo);
            }
        }

        @Override
        public void onAdSourceBiddingAttempt(ATAdInfo entity) {
            YAdInfo build = setYatAdInfo(entity);
            Log.i(logTag, "Splash ad source bidding attempt: " + build);
            yPostListener.onPlatformRequest(luckId, build);
            yPostListener.onStartRequest(luckId, build);
        }

        @Override
        public void onAdSourceBiddingFilled(ATAdInfo entity) {
            YAdInfo build = setYatAdInfo(entity);
            Log.i(logTag, "Splash ad source bidding filled: " + build);
            yPostListener.onPlatformFilled(luckId, build);
        }

        @Override
        public void onAdSourceBiddingFail(ATAdInfo entity, AdError adError) {
            if (entity != null) {
                YAdInfo adInfo = setYatAdInfo(entity);
                Log.i(logTag, "Splash ad source bidding fail: " + adInfo);
                YAdError error = new YAdError(luckId, adError.getCode(), adError.getDesc() + "--" + adError.getPlatformCode() + "--" + adError.getPlatformMSG());
                yPostListener.onPlatformFail(error, adInfo);
            }
        }
    };
}
