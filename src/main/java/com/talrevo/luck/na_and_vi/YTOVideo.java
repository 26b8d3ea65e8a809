/*
 * Wraps an ATInterstitial video ad for one placement, luckId, behind the YBaseParams load, show
 * and recycle calls. The constructor builds one ad listener and one source-status listener, and
 * every ATInterstitial created here shares them. They pass events to yPostListener as YATAdInfo
 * and errors built by AdInfoMapper, and most also send a JSON event to JuliangAnalytics. onLoad
 * creates an ad and either shows it at once or loads it, and the loaded callback then shows it.
 * proload loads one in the background without showing it. Load failure, close and most video
 * errors end in onRecycle.
 */
package com.talrevo.luck.na_and_vi;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.ybase.JuliangAnalytics;
import com.talrevo.luck.listener.YBaseParams;
import com.talrevo.luck.listener.YPostListener;

import org.json.JSONObject;

import ads.core.info.mapper.AdInfoMapper;
import ads.core.info.mapper.AdInfoMapper.AdInfoBuilder;

public final class YTOVideo extends YBaseParams {
   /**
    * Holds the instance made by onLoad, and onShow and onRecycle act on it. An instance made by
    * proload is never stored here.
    */
   private ATInterstitial mInterstitialAd;
   private final String TAG = "Inter_video";
   private ATInterstitialExListener mATInterstitialExListener;
   /**
    * Passed to each ATInterstitial when onLoad or proload runs. Replacing it later has no effect
    * on ads that already exist.
    */
   private ATAdSourceStatusListener adSourceStatusListener;
   /**
    * Set by proload and cleared by onLoad, so only a background load leaves its ad unshown.
    */
   private boolean isBackgroundLoad;

   public final ATAdSourceStatusListener getAdSourceStatusListener() {
      return this.adSourceStatusListener;
   }

   /**
    * Affects only the next onLoad or proload, since each reads the field at creation time.
    */
   public final void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
      this.adSourceStatusListener = listener;
   }

   public YTOVideo() {
      this.mATInterstitialExListener = new ATInterstitialExListener() {
         public void onInterstitialAdLoaded() {
            Log.d(TAG, "onInterstitialAdLoaded");
            // This callback null-checks yPostListener before reporting success with the placement
            // id.
            YPostListener listener = YTOVideo.this.yPostListener;
            if (listener != null) {
               listener.onAdLoadSuccess(YTOVideo.this.luckId);
            }

            // After onLoad the flag is false, so the ad is shown as soon as it loads. After
            // proload it is true, so the ad is only loaded.
            if (!YTOVideo.this.isBackgroundLoad) {
               YTOVideo.this.onShow();
            }

            try {
               JSONObject data = new JSONObject();
               // No ATAdInfo is passed to this callback, so platform, id and name are empty and
               // ecpm is 0.
               data.putOpt("ad_platform", "");
               data.putOpt("ad_id", "");
               data.putOpt("ad_type", YTOVideo.this.luckTypeId);
               data.putOpt("ad_page", YTOVideo.this.activity.getClass().getCanonicalName());
               data.putOpt("ad_placement_name", "");
               data.putOpt("ad_placement_id", YTOVideo.this.luckId);
               data.putOpt("ad_ecpm", 0);
               JuliangAnalytics.INSTANCE.ad_filled_success(data);
            } catch (Exception ex) {
               ex.printStackTrace();
            }

         }

         public void onInterstitialAdLoadFail(AdError errorInfo) {
            Log.d(TAG, "广告加载失败==" + (errorInfo != null ? errorInfo.getFullErrorInfo() : null));
            YPostListener listener = YTOVideo.this.yPostListener;
            AdInfoBuilder builder = AdInfoMapper.Companion;
            // The error is paired with yatAdInfo, which is the last value stored by the
            // source-status listener, not data from this failure.
            listener.onFail(builder.buildError(YTOVideo.this.luckId, errorInfo), builder.buildAdInfo(YTOVideo.this.luckId, YTOVideo.this.yatAdInfo));
            // The analytics event needs errorInfo for its error_info field, so it is skipped when
            // that is null. onRecycle still runs either way.
            if (errorInfo != null) {
               try {
                  JSONObject data = new JSONObject();
                  data.putOpt("ad_platform", "");
                  data.putOpt("ad_id", "");
                  data.putOpt("ad_type", YTOVideo.this.luckTypeId);
                  data.putOpt("ad_page", YTOVideo.this.activity.getClass().getCanonicalName());
                  data.putOpt("ad_placement_name", "");
                  data.putOpt("ad_placement_id", YTOVideo.this.luckId);
                  data.putOpt("ad_ecpm", 0);
                  data.putOpt("complete", false);
                  data.putOpt("duration", 0);
                  data.putOpt("ad_app_name", "");
                  data.putOpt("error_info", errorInfo.getFullErrorInfo());
                  JuliangAnalytics.INSTANCE.ad_show_failed(data);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }

            // Detaches the listener after a failed load, so this instance sends no further events.
            YTOVideo.this.onRecycle();
         }

         public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            Log.d(TAG, "onInterstitialAdClicked");
            YPostListener listener = YTOVideo.this.yPostListener;
            AdInfoBuilder builder = AdInfoMapper.Companion;
            listener.onAdClick(builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo));
            if (atAdInfo != null) {
               try {
                  JSONObject data = new JSONObject();
                  int platformId = atAdInfo.getNetworkFirmId();
                  // The same network firm id is also written as ad_app_name below.
                  data.putOpt("ad_platform", platformId);
                  data.putOpt("ad_id", atAdInfo.getNetworkPlacementId());
                  atAdInfo.getTopOnAdFormat();
                  data.putOpt("ad_type", YTOVideo.this.luckTypeId);
                  data.putOpt("ad_page", YTOVideo.this.activity.getClass().getCanonicalName());
                  data.putOpt("ad_placement_name", "");
                  data.putOpt("ad_placement_id", YTOVideo.this.luckId);
                  // Unlike the load events, click and show events carry the real ecpm and network
                  // placement id from atAdInfo.
                  data.putOpt("ad_ecpm", atAdInfo.getEcpm());
                  data.putOpt("complete", false);
                  data.putOpt("duration", 0);
                  data.putOpt("ad_app_name", platformId);
                  JuliangAnalytics.INSTANCE.ad_click(data);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }

         }

         public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            Log.d(TAG, "onInterstitialAdShow " + atAdInfo);
            YPostListener listener = YTOVideo.this.yPostListener;
            AdInfoBuilder builder = AdInfoMapper.Companion;
            listener.onAdShow(builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo));
            if (atAdInfo != null) {
               try {
                  JSONObject data = new JSONObject();
                  int platformId = atAdInfo.getNetworkFirmId();
                  data.putOpt("ad_platform", platformId);
                  data.putOpt("ad_id", atAdInfo.getNetworkPlacementId());
                  atAdInfo.getTopOnAdFormat();
                  data.putOpt("ad_type", YTOVideo.this.luckTypeId);
                  data.putOpt("ad_page", YTOVideo.this.activity.getClass().getCanonicalName());
                  // Only the show event adds the "h" key, taken from the base class status.
                  data.putOpt("h", YTOVideo.this.status);
                  data.putOpt("ad_placement_name", "");
                  data.putOpt("ad_placement_id", YTOVideo.this.luckId);
                  data.putOpt("ad_ecpm", atAdInfo.getEcpm());
                  data.putOpt("complete", false);
                  data.putOpt("duration", 0);
                  data.putOpt("ad_app_name", platformId);
                  JuliangAnalytics.INSTANCE.ad_show_success(data);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }

            // Load the next ad in the background once this one is shown
            if (YTOVideo.this.isPreload) {
               // proload sets isBackgroundLoad, so the next ad loads while this one is on screen
               // but is not shown automatically.
               YTOVideo.this.proload();
            }

         }

         // The video start and end, deeplink and download-confirm events are received but ignored.
         public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
         }

         public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
         }

         public void onInterstitialAdVideoError(AdError adError) {
            Log.d(TAG, "onVideoError");
            // If adError is null, or its platform code is 5002, nothing happens at all: no onFail,
            // no analytics and no recycle, so the ad keeps its listener.
            if (adError != null) {
               // Platform code 5002 is not reported as a failure
               if (!"5002".equals(adError.getPlatformCode())) {
                  YPostListener listener = YTOVideo.this.yPostListener;
                  AdInfoBuilder builder = AdInfoMapper.Companion;
                  listener.onFail(builder.buildError(YTOVideo.this.luckId, adError), builder.buildAdInfo(YTOVideo.this.luckId, YTOVideo.this.yatAdInfo));

                  try {
                     JSONObject data = new JSONObject();
                     data.putOpt("ad_platform", "");
                     data.putOpt("ad_id", "");
                     data.putOpt("ad_type", YTOVideo.this.luckTypeId);
                     data.putOpt("ad_page", YTOVideo.this.activity.getClass().getCanonicalName());
                     data.putOpt("ad_placement_name", "");
                     data.putOpt("ad_placement_id", YTOVideo.this.luckId);
                     data.putOpt("ad_ecpm", 0);
                     data.putOpt("complete", false);
                     data.putOpt("duration", 0);
                     data.putOpt("ad_app_name", "");
                     data.putOpt("error_info", adError.getFullErrorInfo());
                     JuliangAnalytics.INSTANCE.ad_show_failed(data);
                  } catch (Exception ex) {
                     ex.printStackTrace();
                  }

                  // Recycles only on the reported path, after the failure and the analytics event.
                  YTOVideo.this.onRecycle();
               }

            }
         }

         public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            Log.d(TAG, "onInterstitialAdClose");
            YPostListener listener = YTOVideo.this.yPostListener;
            AdInfoBuilder builder = AdInfoMapper.Companion;
            // A close is sent as a dismiss with the closing ad's info, and then the ad is
            // recycled.
            listener.onAdDismiss(builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo));
            YTOVideo.this.onRecycle();
         }

         public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
         }

         public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
         }
      };
      // Each source callback first stores atAdInfo in yatAdInfo, so the field always holds the
      // most recent source event. The load-fail and video-error reports reuse it.
      this.adSourceStatusListener = new ATAdSourceStatusListener() {
         public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
            YTOVideo.this.yatAdInfo = atAdInfo;
            YPostListener listener = YTOVideo.this.yPostListener;
            if (listener != null) {
               AdInfoBuilder builder = AdInfoMapper.Companion;
               listener.onAdSourceBiddingAttempt(builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo));
            }

         }

         public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
            YTOVideo.this.yatAdInfo = atAdInfo;
            YPostListener listener = YTOVideo.this.yPostListener;
            if (listener != null) {
               AdInfoBuilder builder = AdInfoMapper.Companion;
               listener.onAdSourceBiddingFilled(builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo));
            }

         }

         public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
            YTOVideo.this.yatAdInfo = atAdInfo;
            YPostListener listener = YTOVideo.this.yPostListener;
            if (listener != null) {
               AdInfoBuilder builder = AdInfoMapper.Companion;
               YATAdInfo info = builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo);
               // Bidding and load failures forward both the mapped info and an error built from
               // adError.
               listener.onAdSourceBiddingFail(info, builder.buildError(YTOVideo.this.luckId, adError));
            }

         }

         public void onAdSourceAttempt(ATAdInfo atAdInfo) {
            YTOVideo.this.yatAdInfo = atAdInfo;
            YPostListener listener = YTOVideo.this.yPostListener;
            if (listener != null) {
               AdInfoBuilder builder = AdInfoMapper.Companion;
               listener.onAdSourceAttempt(builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo));
            }

         }

         public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
            YTOVideo.this.yatAdInfo = atAdInfo;
            YPostListener listener = YTOVideo.this.yPostListener;
            if (listener != null) {
               AdInfoBuilder builder = AdInfoMapper.Companion;
               listener.onAdSourceLoadFilled(builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo));
            }

         }

         public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
            YTOVideo.this.yatAdInfo = atAdInfo;
            YPostListener listener = YTOVideo.this.yPostListener;
            if (listener != null) {
               AdInfoBuilder builder = AdInfoMapper.Companion;
               YATAdInfo info = builder.buildAdInfo(YTOVideo.this.luckId, atAdInfo);
               listener.onAdSourceLoadFail(info, builder.buildError(YTOVideo.this.luckId, adError));
            }

         }
      };
   }

   @Override
   public void onLoad() {
      // Cleared here so an ad from this load is shown, even if an earlier proload left the flag
      // set.
      this.isBackgroundLoad = false;
      try {
         // The request is announced before the ad object exists, so onRequest fires even if
         // construction throws.
         this.yPostListener.onRequest(this.luckId);
         // A new instance is made on every call and replaces whatever the field held before.
         this.mInterstitialAd = new ATInterstitial(this.activity, this.luckId);
         ATInterstitial interstitialAd = this.mInterstitialAd;
         interstitialAd.setAdListener(this.mATInterstitialExListener);
         interstitialAd.setAdSourceStatusListener(this.adSourceStatusListener);
         // If the SDK already has an ad ready for this placement, for example one fetched by
         // proload, it is shown at once. Otherwise load() is called and the loaded callback shows
         // it.
         if (interstitialAd.isAdReady()) {
            Log.i(this.TAG, "InteractionAd is ready to show.");
            interstitialAd.show(this.activity);
         } else {
            Log.i(this.TAG, "InteractionAd isn't ready to show, start to request.");
            interstitialAd.load();
         }
      } catch (Exception ex) {
         YPostListener listener = this.yPostListener;
         AdInfoBuilder builder = AdInfoMapper.Companion;
         listener.onFail(builder.buildError(this.luckId, null), builder.buildAdInfo(this.luckId, this.yatAdInfo));
         this.onRecycle();
      }
   }

   @Override
   public void onShow() {
      ATInterstitial interstitialAd = this.mInterstitialAd;
      // The field is null before the first onLoad, so calling onShow then does nothing.
      if (interstitialAd != null) {
         interstitialAd.show(this.activity);
      }

   }

   @Override
   public void onRecycle() {
      ATInterstitial interstitialAd = this.mInterstitialAd;
      if (interstitialAd != null) {
         // Removing the listener comes before the base recycle, so late SDK events from this
         // instance do not reach yPostListener. An instance made by proload keeps its listener.
         interstitialAd.setAdListener(null);
      }

      super.onRecycle();
   }

   public final void proload() {
      this.isBackgroundLoad = true;
      // This is a separate instance for the same placement that shares both listeners, so its
      // events go through the same reporting paths.
      ATInterstitial interstitialAd = new ATInterstitial(this.activity, this.luckId);
      interstitialAd.setAdListener(this.mATInterstitialExListener);
      interstitialAd.setAdSourceStatusListener(adSourceStatusListener);
      interstitialAd.load();
   }
}
