/*
 * Activity that, when YSky.getYIsShow() is true, passes its fl_container frame to
 * SplashFlow.showSplashAd$default together with a FinishAction that closes the activity when the
 * flow invokes it. If the flag is false it only shows the layout and stays open. Views are looked
 * up through a small id-to-view cache.
 */
package com.talrevo.luck.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.talrevo.base.YSky;
import com.talrevo.base.ybase.BaseActivity;
import com.blankj.utilcode.util.LogUtils;
import com.talrevo.luck.mergedep.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import ad.luck.sdk.splash.SplashFlow;

public final class SplashDialogActivity extends BaseActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache(){
        viewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id){
        // Found views are memoised; a miss returns null and is not stored, so the next call tries
        // findViewById again.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_splash_base;
    }

    @Override
    public void initData() {
    }

    public final Handler handler = new Handler();

    /**
     * Runs goMain on this activity, which logs and finishes it.
     */
    public final Runnable goMainTask = () -> this.goMain(SplashDialogActivity.this);

    public static final void goMain(SplashDialogActivity activity) {
        LogUtils.eTag("splash", "goMain");

        activity.finish();
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initView(Bundle savedInstanceState) {
        LogUtils.e("SplashDialogActivity=5");

        if (YSky.getYIsShow()) {
            // The cached lookup requires fl_container to be a FrameLayout in activity_splash_base,
            // or the cast throws.
            FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.fl_container);
            SplashFlow.showSplashAd$default(this, frameLayout, new FinishAction(), null, 8, null);
        }

    }

    /**
     * Kotlin zero-argument function, hence super(0); invoke finishes the enclosing activity and
     * returns Unit.
     */
    private final class FinishAction extends Lambda<Unit> implements Function0<Unit> {
        public FinishAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            finishActivity();
            return Unit.INSTANCE;
        }

        public final void finishActivity() {
            SplashDialogActivity.this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops anything still queued on mainHandler so no callback runs against the destroyed
        // activity.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public Boolean started = false;
    public Boolean paused = false;

    @Override
    public void onResume() {
        super.onResume();

    }
}
