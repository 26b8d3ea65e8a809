/*
 * Starts loads of splash, native, interstitial and rewarded-video ads through ATSplashAd,
 * ATNative, ATInterstitial and ATRewardVideoAd, and turns each listener event into a call on one
 * YResultCallBack together with the placement id. Each load method creates a fresh ad object,
 * attaches an anonymous listener that captures the placement id and callback, and starts the
 * request. The ad object is not stored, and nothing in this class displays an ad. SDK failures
 * become onFail with a YAdError message of the form placementId=code=fullErrorInfo. A null
 * activity or an empty placement id makes a method return with no load and no callback.
 */
package ad.luck.sdk.splash;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.blankj.utilcode.util.StringUtils;
import com.talrevo.luck.listener.YResultCallBack;

public class AdLoader {

    /**
     * Created on the first getInstance call and reused after that. The field is public, so it can
     * also be set or cleared directly.
     */
    public static AdLoader instance;

    /**
     * Returns the shared instance, creating it the first time the field is null.
     */
    public static AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    /**
     * Every relayed event carries the placement id and a new YATAdInfo wrapper. A null callback
     * still lets the load run; its events are just dropped.
     */
    public void loadSplashAd(Activity activity, String placementId, YResultCallBack xResultCallBack) {
        if (activity != null && !StringUtils.isEmpty(placementId)) {
            // 5000 is passed as the fetch timeout in milliseconds and an empty string as the
            // default ad source configuration.
            ATSplashAd atSplashAd = new ATSplashAd(activity, placementId, new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean b) {
                    // Success is reported only when the flag is false. A load that arrives with
                    // the flag true produces no callback, so the caller hears neither success nor
                    // failure for it.
                    if (!b) {
                        if (xResultCallBack != null) {
                            xResultCallBack.onAdLoadSuccess(placementId);
                        }
                    }
                }

                @Override
                public void onAdLoadTimeout() {
                    if (xResultCallBack != null) {
                        // The timeout error comes from YAdError's own factory, not from the
                        // placementId=code=info string used for SDK errors.
                        xResultCallBack.onFail(YAdError.onAdLoadTimeout(placementId));
                    }
                }

                @Override
                public void onNoAdError(@NonNull AdError adError) {
                    if (xResultCallBack != null) {
                        // The message joins the placement id, the SDK error code and the full
                        // error text with '='. For example, placement p1 and code 3 give "p1=3="
                        // followed by the text.
                        xResultCallBack.onFail(new YAdError(placementId+"="+adError.getCode()+"="+adError.getFullErrorInfo()));
                    }
                }

                @Override
                public void onAdShow(@NonNull ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdShow(placementId, new YATAdInfo(atAdInfo));
                    }
                }

                @Override
                public void onAdClick(@NonNull ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdClick(placementId, new YATAdInfo(atAdInfo));
                    }
                }

                // Dismissal is mapped to onAdClose. The extra splash info is ignored.
                @Override
                public void onAdDismiss(@NonNull ATAdInfo atAdInfo, @Nullable ATSplashAdExtraInfo atSplashAdExtraInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdClose(placementId, new YATAdInfo(atAdInfo));
                    }
                }
            }, 5000, "");
            // Starts the request. The ATSplashAd lives only in this method's scope, kept reachable
            // by the SDK and the listener.
            atSplashAd.loadAd();
        }
    }

    /**
     * Only load success and failure are relayed. This listener has no show, click or close events.
     */
    public void loadNativeAd(Activity activity, String placementId, YResultCallBack xResultCallBack) {
        if (activity != null && !StringUtils.isEmpty(placementId)) {
            ATNative nativeAd = new ATNative(activity, placementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdLoadSuccess(placementId);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onFail(new YAdError(placementId+"="+adError.getCode()+"="+adError.getFullErrorInfo()));
                    }
                }
            });
            // Starts the native request. A loaded native ad must be fetched from the SDK
            // elsewhere, because this ATNative is not kept.
            nativeAd.makeAdRequest();
        }
    }

    /**
     * Unlike the other loaders, this one accepts any Context, not only an Activity.
     */
    public void loadInterstitialAd(Context activity, String placementId, YResultCallBack xResultCallBack) {
        if (activity != null && !StringUtils.isEmpty(placementId)) {
            ATInterstitial mATInterstitial = new ATInterstitial(activity, placementId);
            mATInterstitial.setAdListener(new ATInterstitialExListener() {
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdClick(placementId,new YATAdInfo(atAdInfo));
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdShow(placementId,new YATAdInfo(atAdInfo));
                    }

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdClose(placementId,new YATAdInfo(atAdInfo));
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onVideoStart(placementId,new YATAdInfo(atAdInfo));
                    }

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onVideoEnd(placementId,new YATAdInfo(atAdInfo));
                    }
                }

                // A video playback error uses the same onFail as a load failure, so the callback
                // cannot tell the two apart by method. Only the message text differs.
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onFail(new YAdError(placementId+"="+adError.getCode()+"="+adError.getFullErrorInfo()));
                    }
                }

                @Override
                public void onInterstitialAdLoaded() {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdLoadSuccess(placementId);
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onFail(new YAdError(placementId+"="+adError.getCode()+"="+adError.getFullErrorInfo()));
                    }
                }

                // A rewarded interstitial video raises onReward, the same way the rewarded-video
                // loader does.
                @Override
                public void onInterstitialAdVideoRewarded(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onReward(placementId, new YATAdInfo(atAdInfo));
                    }
                }

                // Deeplink results and download confirmations are received but not passed on.
                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                }
            });
            // Starts the interstitial request after the listener is attached, so the load result
            // reaches this listener.
            mATInterstitial.load();
        }
    }

    /**
     * Follows the same guard and relay pattern as the interstitial loader, with reward, play and
     * close events mapped onto the callback.
     */
    public void loadRewardVideoAd(Activity activity, String placementId, YResultCallBack xResultCallBack) {
        if (activity != null && !StringUtils.isEmpty(placementId)) {
            ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(activity, placementId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdLoadSuccess(placementId);
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onFail(new YAdError(placementId+"="+adError.getCode()+"="+adError.getFullErrorInfo()));
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onVideoStart(placementId, new YATAdInfo(atAdInfo));
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onVideoEnd(placementId, new YATAdInfo(atAdInfo));
                    }
                }

                // A playback failure also goes to onFail in the same message form as a load
                // failure. atAdInfo is not forwarded.
                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onFail(new YAdError(placementId+"="+adError.getCode()+"="+adError.getFullErrorInfo()));
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdClose(placementId, new YATAdInfo(atAdInfo));
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onAdClick(placementId, new YATAdInfo(atAdInfo));
                    }
                }

                // Each reward event is forwarded. Deduplication, if any, is left to the callback.
                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    if (xResultCallBack != null) {
                        xResultCallBack.onReward(placementId, new YATAdInfo(atAdInfo));
                    }
                }
            });
            // Starts the request once the listener is set.
            mRewardVideoAd.load();
        }
    }

}
