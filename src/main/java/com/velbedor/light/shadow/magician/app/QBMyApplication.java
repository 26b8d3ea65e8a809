/*
 * Sets up process-wide state when the app starts and keeps an application context reachable from
 * static code. onCreate stores the application context in ContextHolder, whose value lives in the
 * static not-null delegate contextStore, and then initializes shared utilities. In processes other
 * than the main one, it gives WebView its own data directory and stops before Koin, MMKV and the
 * activity callbacks are started. As its own lifecycle listener, it reports resumed activities to
 * XIActivityUtil and hands destroyed ones back to it. initSdk, a separate entry point, builds the
 * YSky configuration and records a first-success time.
 */
package com.velbedor.light.shadow.magician.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.velbedor.light.shadow.magician.util.ChannelUtil;
import com.velbedor.light.shadow.magician.util.MmkvUtil;
import com.velbedor.light.shadow.magician.util.XIActivityUtil;
import com.talrevo.base.YSky;
import com.talrevo.base.ext.XCallback;
import com.talrevo.base.mode.YConfigs;
import com.talrevo.base.ybase.YBastApp;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.talrevo.base.yuts.YMmkvUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.logger.Level;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class QBMyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static final ContextHolder holder = new ContextHolder(null);

    /**
     * Delegates.notNull throws IllegalStateException if read before the first set, so
     * ContextHolder.getContext fails until onCreate has stored the context.
     */
    public static final ReadWriteProperty<Object, Context> contextStore = Delegates.INSTANCE.notNull();

    /**
     * onCreate compares this with the name read from /proc to tell the main process from others;
     * the value is fixed here rather than taken from getPackageName.
     */
    public final String packageName = "com.velbedor.light.shadow.magician";

    public static final ReadWriteProperty getContextStore() {
        return contextStore;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // on platforms without native multidex support.
        MultiDex.install(base);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        XIActivityUtil.Companion.getINSTANCE().finishActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // This runs on every resume, so the same activity is passed to addActivity each time it
        // returns to the foreground.
        XIActivityUtil.Companion.getINSTANCE().addActivity(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        if (!(configuration.fontScale == 1.0f)) {
            getResources();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // The context is stored first so code reached by the calls below can already read
        // ContextHolder.getContext.
        holder.setContext(applicationContext);
        com.blankj.utilcode.util.Utils.init(this);
        YBastApp.yApp = this;

        // From Android P on, WebView will not share one data directory between processes, so each
        // secondary process gets a suffix named after itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!Intrinsics.areEqual(getPackageName(), processName)) {
                Intrinsics.checkNotNull(processName);
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // The name is read again here for all API levels; a null from getProcessName also differs
        // from packageName and so ends setup early.
        String processName = getProcessName(this);
        if (!TextUtils.equals(packageName, processName)) {
            return;
        }

        // Koin starts with info-level logging, this application as its Android context and the
        // modules from AppModules.getModules.
        org.koin.core.context.GlobalContextKt.startKoin(new Function1<KoinApplication, Unit>() {
            public final void configureKoin(KoinApplication startKoin) {
                Intrinsics.checkNotNullParameter(startKoin, "$this$startKoin");
                KoinExtKt.androidLogger(startKoin, Level.INFO);
                KoinExtKt.androidContext(startKoin, QBMyApplication.this);
                startKoin.modules(app.di.modules.AppModules.getModules());
            }

            @Override
            public Unit invoke(KoinApplication koinApplication) {
                configureKoin(koinApplication);
                return Unit.INSTANCE;
            }
        });

        MMKV.initialize(this);
        // Because this registration comes after the early return, lifecycle tracking and the
        // XIActivityUtil bookkeeping happen only in the main process.
        registerActivityLifecycleCallbacks(this);
    }

    public final void initSdk() {
        // The channel is saved under dst_chl and also passed to the configuration below.
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this));
        YConfigs initData = new YConfigs(this, "camera_xy_clmp");
        initData.setAppPackage(getPackageName());
        initData.setAppVersion(AppUtils.getAppVersionName());
        initData.setAppChannel(ChannelUtil.getChannel(this));
        initData.setSmKey("YOUR_SM_KEY");
        initData.setTDappKey("");
        initData.setTDappName("");
        initData.setTDPartnerCode("YOUR_TD_PARTNER_CODE");
        initData.setEnv(1);
        initData.setLogDebug(true);
        initData.setBuglyAppId("YOUR_BUGLY_APP_ID");
        YSky.init(initData, new XCallback() {
            @Override
            public void successful(JSONObject registerId) {
                Intrinsics.checkNotNullParameter(registerId, "registerId");
                LogUtils.e("successful1");
                LogUtils.e("successful2");
                // A stored value of 0 or less counts as no time yet, so only the first successful
                // init writes the timestamp and later ones keep it.
                if (YMmkvUtils.getLong("bt_rigst_pop_first_time") <= 0) {
                    YMmkvUtils.set("bt_rigst_pop_first_time", System.currentTimeMillis());
                    Log.e("dst:", "存储时间");
                }

            }

            @Override
            public void error(String info) {
                Intrinsics.checkNotNullParameter(info, "info");
                LogUtils.e("启动失败" + info);
            }
        });
    }

    // Reads the current process name from /proc and trims surrounding whitespace and control characters.
    public final String getProcessName(Context context) {
        String processName;
        try {
            // cmdline holds the name followed by NUL bytes. readLine keeps them, and the trim
            // below removes them because NUL ≤ 32: "com.velbedor.light.shadow.magician\0" becomes the
            // bare name.
            String line;
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/self/cmdline")))) {
                line = reader.readLine();
            }
            // An empty cmdline makes readLine return null, which fails this check; the catch below
            // turns that, like a missing file, into a null result.
            Intrinsics.checkNotNullExpressionValue(line, "v0_1.readLine()");
            int end = line.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                // startFound switches the scan from the front to the back once the first visible
                // character is found.
                boolean isBlank = Intrinsics.compare(line.charAt(!startFound ? start : end), 32) <= 0;
                if (startFound) {
                    if (!isBlank) {
                        break;
                    }
                    end--;
                } else if (isBlank) {
                    start++;
                } else {
                    startFound = true;
                }
            }
            // An all-whitespace line leaves start past end, giving an empty string.
            processName = line.subSequence(start, end + 1).toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            processName = null;
        }
        return processName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public static final class ContextHolder {
        /**
         * The property reference only names the CONTEXT property for the delegate. Both accessors
         * share the single static contextStore, so every ContextHolder instance sees the same
         * value.
         */
        public static final KProperty[] propertyRefs = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ContextHolder.class, "CONTEXT", "getCONTEXT()Landroid/content/Context;", 0))};

        public ContextHolder() {
        }

        /**
         * The static holder field uses this constructor; the marker argument is ignored and
         * construction goes through the no-argument constructor.
         */
        public ContextHolder(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final Context getContext() {
            return (Context) QBMyApplication.getContextStore().getValue(this, propertyRefs[0]);
        }

        public final void setContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "<set-?>");
            QBMyApplication.getContextStore().setValue(this, propertyRefs[0], context);
        }
    }
}
