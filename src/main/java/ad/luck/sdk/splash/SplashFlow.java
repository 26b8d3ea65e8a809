/*
 * Chooses a splash position, then loads it through LuckSource with a callback that ends the splash
 * flow on close or on failure. showSplashAd first checks YSky.getYIsShow; when that is false, only
 * noReview runs. Otherwise it looks up beans by decoded position ids in YDetailHelper and asks an
 * ATSplashAd whether an ad is already ready for the first position. Based on that answer it picks
 * one of two encoded ids. showSplashAd$default supplies no-op callbacks for omitted arguments.
 */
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
import com.blankj.utilcode.util.SPUtils;
import com.talrevo.luck.ads.LuckSource;
import com.talrevo.luck.listener.YResultCallBack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class SplashFlow {

    // Reference to the isDoFinish property
    public static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.property0(new PropertyReference0Impl(SplashFlow.class, "isDoFinish", "isDoFinish()Z", 1))};

    public final static SPUtils spUtils = SPUtils.getInstance();

    public static final CoroutineScope mainScope = CoroutineScopeKt.MainScope();

    /**
     * Every failure path in the load callback invokes noReview before adFinished. A thrown
     * exception or a false YIsShow flag invokes only noReview.
     */
    public static final void showSplashAd(final Activity activity, final ViewGroup viewGroup, final Function0<Unit> adFinished, final Function0<Unit> noReview) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Intrinsics.checkNotNullParameter(adFinished, "adFinished");
        Intrinsics.checkNotNullParameter(noReview, "noReview");
        try {
            if (!YSky.getYIsShow()) {
                noReview.invoke();
                return;
            }
            // The first encoded id is the default. It is replaced by the second when the first
            // position has no bean, or when it has one and a splash ad for its luck id is already
            // ready. So the first position is kept only when its bean exists but nothing is ready
            // for it.
            String typeId = "d1zCoWqYh6EOvaKT4fb9Tw==";
            final YDetailHelper detailHelper = YDetailHelper.INSTANCE;
            String firstPos = YSky.decode("d1zCoWqYh6EOvaKT4fb9Tw==");
            Intrinsics.checkNotNullExpressionValue(firstPos, "decode(IN_PHONE_COOLING_BANNER)");
            YBean xBean = detailHelper.findXBeanByPositionId(firstPos);
            if (xBean != null) {
                String bannerPos = YSky.decode("d1zCoWqYh6EOvaKT4fb9Tw==");
                Intrinsics.checkNotNullExpressionValue(bannerPos, "decode(\n                \u2026NER\n                    )");
                // The same position is looked up again. checkNotNull throws if the bean is now
                // absent, and the outer catch turns that into a noReview call.
                xBean = detailHelper.findXBeanByPositionId(bannerPos);
                Intrinsics.checkNotNull(xBean);
                // A listener-less ATSplashAd is built only to ask isAdReady for that luck id. It
                // is never loaded or shown.
                boolean bReady = new ATSplashAd(activity, xBean.getLuckId(), null).isAdReady();
                if (bReady) {
                    typeId = "U1Nf9MTBe0yJ5K7DdZf/7g==";
                }
            } else {
                typeId = "U1Nf9MTBe0yJ5K7DdZf/7g==";
            }
            String typePos = YSky.decode(typeId);
            Intrinsics.checkNotNullExpressionValue(typePos, "decode(typeId)");
            xBean = detailHelper.findXBeanByPositionId(typePos);
            // If the chosen position has no bean, a null bean is passed on to the builder instead
            // of ending the flow here.
            YBean splashBean = xBean != null ? new YBean(LuckTypeId.SPLASH, xBean.getLuckId()) : null;
            // Close, load failure and general failure all lead to the same finish path. A
            // successful load only logs, leaving the flow to end when the ad closes.
            new LuckSource.Builder(activity, splashBean).setViewGroup(viewGroup).setYResultCallBack(new YResultCallBack() {
                @Override
                public void onAdClose(String positionId, @NonNull YATAdInfo adInfo) {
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
                    Log.e("wey", "onAdLoadSuccessonAdLoadSuccess");
                }

                @Override
                public void onFail(@NonNull YAdError error) {
                    noReview.invoke();
                    adFinished.invoke();
                }

            }).builder().load();
        } catch (Exception e) {
            // This path skips adFinished, so the caller must not rely on adFinished alone to
            // continue.
            noReview.invoke();
        }
    }

    // Substitutes no-op callbacks for the arguments whose bits are set in mask.
    public static void showSplashAd$default(Activity activity, ViewGroup viewGroup, Function0 adFinished, Function0 noReview, int mask, Object handler) {
        // Bit 4 stands for the third parameter and bit 8 for the fourth. For example, mask 12
        // replaces both callbacks, so a false YIsShow flag then has no visible effect.
        if ((mask & 4) != 0) {
            adFinished = NoOpAdFinished.INSTANCE;
        }
        if ((mask & 8) != 0) {
            noReview = NoOpNoReview.INSTANCE;
        }
        showSplashAd(activity, viewGroup, adFinished, noReview);
    }

    // No-op default for the adFinished callback.
    private static final class NoOpAdFinished extends Lambda implements Function0 {
        /**
         * Single shared instance, built in the static block below. The constructor passes arity 0
         * to Lambda.
         */
        public static final NoOpAdFinished INSTANCE;

        /**
         * Returns Unit.INSTANCE because a Kotlin zero-argument function must return a value.
         */
        @Override
        public Object invoke() {
            doNothing();
            return Unit.INSTANCE;
        }

        public final void doNothing() {
        }

        public NoOpAdFinished() {
            super(0);
        }

        static {
            INSTANCE = new NoOpAdFinished();
        }
    }

    // No-op default for the noReview callback.
    private static final class NoOpNoReview extends Lambda implements Function0 {
        /**
         * Single shared instance, built in the static block below and used by
         * showSplashAd$default.
         */
        public static final NoOpNoReview INSTANCE;

        /**
         * Does nothing and returns Unit.INSTANCE, so invoking the default noReview has no effect.
         */
        @Override
        public Object invoke() {
            doNothing();
            return Unit.INSTANCE;
        }

        public final void doNothing() {
        }

        public NoOpNoReview() {
            super(0);
        }

        static {
            INSTANCE = new NoOpNoReview();
        }
    }
}
