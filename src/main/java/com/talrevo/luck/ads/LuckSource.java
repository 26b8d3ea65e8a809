/*
 * Builds one ad request from a YBean and relays its events to a caller callback. The Builder
 * collects the activity, bean, optional container, callback, status, type and custom settings.
 * load() passes the bean's type id and ad id to requestStandardSource, which rejects the request
 * when the stored blackList flag is set or inputs are missing, then picks a params class from the
 * type id and whether a container was given, configures it and calls onLoad(). The listener
 * forwards SDK events to YResultCallBack, converting raw errors and info where needed, and
 * destory() recycles the chosen params.
 */
package com.talrevo.luck.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.talrevo.base.data.YConfig;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.yuts.YMmkvUtils;
import com.talrevo.luck.listener.YBaseParams;
import com.talrevo.luck.listener.YPostListener;
import com.talrevo.luck.listener.YResultCallBack;
import com.talrevo.luck.na_and_vi.YTOVideo;
import com.talrevo.luck.utils.NetworkUtils;

import java.util.Map;

import lib.core.ad.convert.AdResultConverter;
import lib.core.ad.loader.source.ContainerParams;
import ad.anythink.loader.RewardVideoParams;
import ad.anythink.loader.SplashParams;

/**
 * 广告取源
 */
public class LuckSource {

    private final Activity activity;
    private final YBean yBean;
    private final ViewGroup viewGroup;
    private final YResultCallBack yResultCallBack;
    /**
     * Holds the params created by the last request that passed all checks; stays null otherwise,
     * which makes destory() do nothing.
     */
    private YBaseParams yBaseParams;

    private String fromPage = "";
    private Map<String, Object> customMap;

    private final int status;
    private final int type;


    private LuckSource(LuckSource.Builder builder) {
        this.activity = builder.activity;
        this.yBean = builder.yBean;
        this.viewGroup = builder.viewGroup;
        this.customMap = builder.mLocalCustomMap;
        this.yResultCallBack = builder.yResultCallBack;
        this.status = builder.status;
        this.type = builder.type;
        this.fromPage = builder.mFromPage;
    }


    /**
     * Activity and bean are required through the constructor; status and type default to 0, and
     * leaving viewGroup null selects the non-container branch of requestStandardSource.
     */
    public static class Builder {
        private final Activity activity;
        private final YBean yBean;
        private ViewGroup viewGroup;
        private Map<String, Object> mLocalCustomMap;
        private YResultCallBack yResultCallBack;


        private int status;
        private int type;

        private String mFromPage;

        public Builder(final Activity activity,final YBean yBean) {
            this.activity = activity;
            this.yBean = yBean;
        }

        public LuckSource.Builder setCustomSetting(Map<String, Object> map) {
            mLocalCustomMap = map;
            return this;
        }

        public LuckSource.Builder setViewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        public LuckSource.Builder setYResultCallBack(YResultCallBack yResultCallBack) {
            this.yResultCallBack = yResultCallBack;
            return this;
        }

        public LuckSource.Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public LuckSource.Builder setType(int type) {
            this.type = type;
            return this;
        }

        public LuckSource.Builder setFromPage(String page) {
            this.mFromPage = page;
            return this;
        }

        /**
         * Each call creates a new LuckSource from the builder's current state.
         */
        public LuckSource builder() {
            return new LuckSource(this);
        }
    }


    /**
     * Adapter from YPostListener to YResultCallBack; every method is a null-checked pass-through.
     * Show, click and dismiss report the info's luck id turned into a string as the source, while
     * load failure and reward convert the raw SDK objects through AdResultConverter.
     * onRewardComplete forwards nothing.
     */
    private final YPostListener listener = new YPostListener() {
        @Override
        public void onRequest(String source) {
            if (yResultCallBack != null) {
                yResultCallBack.onRequest(source);
            }
        }

        @Override
        public void onAdLoadSuccess(String source) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdLoadSuccess(source);
            }
        }

        @Override
        public void onAdLoadFail(String source, AdError adError) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdLoadFail(source, AdResultConverter.INSTANCE.createError(source, adError));
            }
        }

        @Override
        public void onAdShow(YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdShow(adInfo.getLuckId()+"", adInfo);
            }
        }

        @Override
        public void onAdClick(YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdClick(adInfo.getLuckId()+"", adInfo);

            }
        }

        @Override
        public void onAdDismiss(YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                // The SDK's dismiss event reaches the caller as onAdClose.
                yResultCallBack.onAdClose(adInfo.getLuckId()+"", adInfo);
            }
        }

        @Override
        public void onReward(String source, ATAdInfo atAdInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onReward(source, AdResultConverter.INSTANCE.createAdInfo(source, atAdInfo));
            }
        }

        @Override
        public void onRewardComplete(YATAdInfo adInfo) {

        }

        @Override
        public void onRewardNoComplete(YATAdInfo adInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onRewardNoComplete(adInfo);
            }
        }

        @Override
        public void onFail(YAdError yAdError, YATAdInfo yatAdInfo) {
            // Only the error is forwarded; the accompanying ad info is dropped.
            if (yResultCallBack != null) {
                yResultCallBack.onFail(yAdError);
            }

        }

        @Override
        public void onAdSourceBiddingAttempt(YATAdInfo yatAdInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceBiddingAttempt(yatAdInfo);
            }
        }

        @Override
        public void onAdSourceBiddingFilled(YATAdInfo yatAdInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceBiddingFilled(yatAdInfo);
            }
        }

        @Override
        public void onAdSourceBiddingFail(YATAdInfo yatAdInfo, YAdError yAdError) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceBiddingFail(yatAdInfo, yAdError);
            }
        }

        @Override
        public void onAdSourceAttempt(YATAdInfo yatAdInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceAttempt(yatAdInfo);
            }
        }

        @Override
        public void onAdSourceLoadFilled(YATAdInfo yatAdInfo) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceLoadFilled(yatAdInfo);
            }
        }

        @Override
        public void onAdSourceLoadFail(YATAdInfo yatAdInfo, YAdError adError) {
            if (yResultCallBack != null) {
                yResultCallBack.onAdSourceLoadFail(yatAdInfo, adError);
            }
        }
    };


    /**
     * 请求广告
     *
     * @param unionId 广告类型id
     * @param adId    广告id
     */
    private YBaseParams requestStandardSource(int unionId, String adId) {
        // Checked first, so a stored blackList flag fails every request with code "-5", even when
        // other inputs are also missing.
        if (YMmkvUtils.getBoolean("blackList", false)) {
            Log.i("request source", "黑名单拦截");
            if (yResultCallBack != null) {
                yResultCallBack.onFail(AdResultConverter.INSTANCE.createCustomError(adId, null, "黑名单拦截", "-5"));
            }
            return null;
        }
        // No activity, a finishing activity, no network or an empty adId each produce a generic
        // converted error and create no params.
        if (activity == null || activity.isFinishing() || !NetworkUtils.iConnected(activity) || TextUtils.isEmpty(adId)) {
            Log.i("request source", "参数缺失");
            if (yResultCallBack != null) {
                yResultCallBack.onFail(AdResultConverter.INSTANCE.createError(adId, null));
            }
            return null;
        }

        // The container picks the family: with a viewGroup only the two container type ids are
        // accepted, without one only the three video type ids; an id valid for the other family
        // fails as an unknown resource.
        if (viewGroup != null) {
            // Ids are compared with integers decoded from YConfig on each call; a decoded value
            // that is not numeric makes Integer.parseInt throw NumberFormatException.
            if (unionId == Integer.parseInt(YConfig.getInstance(). decode("HnMlXKQu2v8X4zXXkWa17w=="))) {
                yBaseParams = new ContainerParams();
            } else if (unionId == Integer.parseInt(YConfig.getInstance(). decode("U1Nf9MTBe0yJ5K7DdZf/7g=="))) {
                yBaseParams = new SplashParams();
            } else {
                Log.i("request source", "资源Id没有");
                if (yResultCallBack != null) {
                    yResultCallBack.onFail(AdResultConverter.INSTANCE.createError(adId, null));
                }
                return null;
            }
        } else {

            // Two ids map to YTOVideo and a third to RewardVideoParams; viewGroup is null on this
            // branch and is passed on as null.
            if (unionId == Integer.parseInt(YConfig.getInstance().decode( "lqOVL7SkMR0F2TIXql6Suw=="))
                    || unionId == Integer.parseInt(YConfig.getInstance().decode( "yAjfg0Gh9PLCTxW7CLS9Fg=="))) {
                yBaseParams = new YTOVideo();
            } else if (unionId == Integer.parseInt(YConfig.getInstance().decode( "FkAr7HtmW+iBD+q0cVx/EQ=="))) {
                yBaseParams = new RewardVideoParams();
            } else {
                Log.i("request source", "资源Id没有");
                if (yResultCallBack != null) {
                    yResultCallBack.onFail(AdResultConverter.INSTANCE.createError(adId, null));
                }
                return null;
            }
        }

        // Configures the chosen params in one chain and then starts loading with onLoad(); events
        // come back through listener.
        yBaseParams.setActivity(activity).setViewGroup(viewGroup).setYBean(yBean)
                .setLuckId(adId).setLuckTypeId(unionId).setYPostListener(listener).setType(type)
                .setStatus(status).onLoad();
        // load() ignores this return value, so the params stay reachable only through the
        // yBaseParams field.
        return yBaseParams;
    }


    /**
     * 资源回收
     */
    public void destory() {
        // Recycles only the most recent params; a request that failed its checks leaves nothing to
        // recycle.
        if (yBaseParams != null) {
            yBaseParams.onRecycle();
        }
    }


    public void load() {
        // A null bean fails with the same message and "-5" code as the blackList case, so callers
        // cannot tell the two apart by code.
        if (yBean==null){
            if (yResultCallBack != null) {
                yResultCallBack.onFail(AdResultConverter.INSTANCE.createCustomError("",null,"黑名单拦截","-5"));
            }
            return;
        }

        // The bean's type id chooses the params class and its luck id becomes the ad id checked
        // for emptiness.
        requestStandardSource(yBean.getLuckTypeId(), yBean.getLuckId());

    }

}
