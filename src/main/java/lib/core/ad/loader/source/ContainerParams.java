/*
 * Loads one native ad through AnyThink's ATNative and shows it inside the container held by
 * YBaseParams. onLoad reports the request and starts the load, and networkListener hears the
 * result: on success it keeps the ad in nativeAd, reports the load and calls onShow at once.
 * onShow attaches eventListener and dislikeListener, renders the ad into a new ATNativeAdView and
 * puts that view into the container. A failed load, a failed request or a click on the close
 * button ends in onRecycle, which destroys the ad and clears nativeAd.
 */
package lib.core.ad.loader.source;

import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.talrevo.luck.listener.YBaseParams;

import lib.core.ad.convert.AdResultConverter;

/**
 * Native ad loader that renders the loaded ad (template rendering) into the supplied container.
 */
public final class ContainerParams extends YBaseParams {
    public final String logTag = "Container_Ad";

    public ATNative atNative;
    public NativeAd nativeAd;

    @Override
    public void onLoad() {
        try {
            yPostListener.onRequest(luckId);
            // networkListener is a field initialiser, so it is already set when onLoad runs, even
            // though it is declared further down.
            atNative = new ATNative(activity, luckId, networkListener);
            atNative.makeAdRequest();
        } catch (Exception e) {
            // No AdError exists on this path, so the failure goes out with code "-1" and an empty
            // message, alongside whatever yatAdInfo currently holds.
            yPostListener.onFail(AdResultConverter.INSTANCE.createError(luckId, null), AdResultConverter.INSTANCE.createAdInfo(luckId, yatAdInfo));
            onRecycle();
        }
    }

    /**
     * Puts the loaded ad into the container; does nothing before a load or after a recycle.
     */
    @Override
    public void onShow() {
        if (nativeAd == null || viewGroup == null) {
            return;
        }
        ATNativeAdView adView = new ATNativeAdView(activity);
        nativeAd.setNativeEventListener(eventListener);
        nativeAd.setDislikeCallbackListener(dislikeListener);
        nativeAd.renderAdContainer(adView, null);
        nativeAd.prepare(adView, null);
        // Clearing the container first means a second show replaces the earlier ad instead of
        // stacking a second one. The ad view fills the width and wraps its height.
        viewGroup.removeAllViews();
        viewGroup.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onRecycle() {
        if (nativeAd != null) {
            nativeAd.destory();
            // With nativeAd cleared, a later onShow returns early and a second recycle does not
            // destroy the same ad again.
            nativeAd = null;
        }
        super.onRecycle();
    }

    public ATNativeNetworkListener networkListener = new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {
            Log.i(logTag, "Native ad load finish");
            // The code still checks for null after the loaded callback; a missing ad is reported
            // as a failure with code "-1".
            nativeAd = atNative.getNativeAd();
            if (nativeAd == null) {
                yPostListener.onFail(AdResultConverter.INSTANCE.createError(luckId, null), AdResultConverter.INSTANCE.createAdInfo(luckId, yatAdInfo));
                return;
            }
            yPostListener.onAdLoadSuccess(luckId);
            onShow();
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            Log.i(logTag, "Native ad load fail: " + adError.getFullErrorInfo());
            yPostListener.onFail(AdResultConverter.INSTANCE.createError(luckId, adError), AdResultConverter.INSTANCE.createAdInfo(luckId, yatAdInfo));
            onRecycle();
        }
    };

    public ATNativeEventListener eventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
            // The impression and click reports carry the ad info from the SDK event, passed
            // through setYatAdInfo.
            yPostListener.onShow(luckId, setYatAdInfo(entity));
        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
            yPostListener.onClicked(luckId, setYatAdInfo(entity));
        }
    };

    /**
     * The ad's close button removes it from the container and reports the close.
     */
    public ATNativeDislikeListener dislikeListener = new ATNativeDislikeListener() {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
            // The close handler runs only on this loader's own ad view, and it checks the
            // container for null before removing the view.
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            yPostListener.onClose(luckId, setYatAdInfo(entity));
            onRecycle();
        }
    };
}
