package ad.luck.sdk.splash;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.anythink.splashad.api.ATSplashAd;
import com.talrevo.base.YSky;
import com.talrevo.base.data.YDetailHelper;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.ybuts.SPUtils;
import com.talrevo.luck.ads.LuckSource;
import com.talrevo.luck.listener.YResultCallBack;

import runtime.UnitResult;
import runtime.jvm.functions.Action;
import runtime.jvm.internal.Preconditions;
import runtime.jvm.internal.PropertyRef;
import runtime.jvm.internal.RefSupport;
import runtime.reflect.PropertyInfo;
import runtime.scope.Scope;
import runtime.scope.Scopes;

/**
 * Decides which splash position to load and runs it, calling the caller's callbacks once the ad
 * closes or fails.
 */
public final class SplashFlow {

    // Reference to the isDoFinish property
    public static final PropertyInfo<Object>[] delegatedProperties = new PropertyInfo[]{RefSupport.property(new PropertyRef(SplashFlow.class, "isDoFinish", "isDoFinish()Z", 1))};

    /**
     * Fetched once when the class is initialized; not read in the code shown here.
     */
    public final static SPUtils spUtils = SPUtils.getInstance();

    /**
     * Created once when the class is initialized; not used by showSplashAd.
     */
    public static final Scope mainScope = Scopes.INSTANCE.MainScope();

    /**
     * When show is disabled, only noReview runs and adFinished is never called, so callers must
     * handle both callbacks.
     */
    public static final void showSplashAd(final Activity activity, final ViewGroup viewGroup, final Action<UnitResult> adFinished, final Action<UnitResult> noReview) {
        Preconditions.checkNotNullParameter(activity, "activity");
        Preconditions.checkNotNullParameter(viewGroup, "viewGroup");
        Preconditions.checkNotNullParameter(adFinished, "adFinished");
        Preconditions.checkNotNullParameter(noReview, "noReview");
        try {
            if (!YSky.getYIsShow()) {
                noReview.invoke();
                return;
            }
            String typeId = "d1zCoWqYh6EOvaKT4fb9Tw==";
            final YDetailHelper getYDetailHelper = YDetailHelper.INSTANCE;
            // Same encoded key as typeId's initial value, so the check below tests the position
            // that is otherwise used.
            String ppos = YSky.decode("d1zCoWqYh6EOvaKT4fb9Tw==");
            Preconditions.checkNotNullExpressionValue(ppos, "decode(IN_PHONE_COOLING_BANNER)");
            YBean xBean = getYDetailHelper.findXBeanByPositionId(ppos);
            if (xBean != null) {
                String bannerPos = YSky.decode("d1zCoWqYh6EOvaKT4fb9Tw==");
                Preconditions.checkNotNullExpressionValue(bannerPos, "decode(\n                \u2026NER\n                    )");
                xBean = getYDetailHelper.findXBeanByPositionId(bannerPos);
                Preconditions.checkNotNull(xBean);
                // A throwaway splash object built with a null listener is used only to ask whether
                // this placement already has a ready ad.
                boolean bReady = new ATSplashAd(activity, xBean.getLuckId(), null).isAdReady();
                // A ready ad on the first position switches to the second key; when none is ready
                // the first position is kept.
                if (bReady) {
                    typeId = "U1Nf9MTBe0yJ5K7DdZf/7g==";
                }
            } else {
                // With no bean for the first position, the second key is used directly.
                typeId = "U1Nf9MTBe0yJ5K7DdZf/7g==";
            }
            String typePos = YSky.decode(typeId);
            Preconditions.checkNotNullExpressionValue(typePos, "decode(typeId)");
            xBean = getYDetailHelper.findXBeanByPositionId(typePos);
            // splashBean is null when the chosen position has no bean; LuckSource then receives
            // null.
            YBean splashBean = xBean != null ? new YBean(LuckTypeId.SPLASH, xBean.getLuckId()) : null;
            new LuckSource.Builder(activity, splashBean).setViewGroup(viewGroup).setYResultCallBack(new YResultCallBack() {
                @Override
                public void onAdClose(String positionId, @NonNull YATAdInfo adInfo) {
                    // On close and on both failure paths noReview runs before adFinished.
                    noReview.invoke();
                    adFinished.invoke();
                }

                @Override
                public void onAdLoadFail(String positionId, @NonNull YAdError error) {
                    noReview.invoke();
                    adFinished.invoke();
                }

                @Override
                public void onAdLoadSuccess(String positionId) {
                    // Load success only logs; the flow continues through show and close events
                    // handled by LuckSource.
                    Log.e("wey", "onAdLoadSuccessonAdLoadSuccess");
                }

                @Override
                public void onFail(@NonNull YAdError error) {
                    noReview.invoke();
                    adFinished.invoke();
                }

            }).builder().load();
        } catch (Exception e) {
            // Any exception in the setup only calls noReview; adFinished is not called on this
            // path.
            noReview.invoke();
        }
    }

    // Substitutes no-op callbacks for the arguments whose bits are set in mask.
    public static void showSplashAd$default(Activity activity, ViewGroup viewGroup, Action adFinished, Action noReview, int mask, Object handler) {
        // Bit 4 is the third argument (adFinished) and bit 8 the fourth (noReview); bits for
        // activity and viewGroup are ignored, so they must always be passed.
        if ((mask & 4) != 0) {
            adFinished = SplashFlow$1.INSTANCE;
        }
        if ((mask & 8) != 0) {
            noReview = SplashFlow$3.INSTANCE;
        }
        showSplashAd(activity, viewGroup, adFinished, noReview);
    }
}
