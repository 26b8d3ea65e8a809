/*
 * Keeps a custom toast with a Lottie finger animation on screen by building and showing a new one
 * every 2800 ms on the main thread, until the flow is dismissed or stopped. start() shows the
 * first toast and registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS. When that broadcast
 * carries reason homekey, recentapps, lock or assist, the receiver calls dismiss(), which sets a
 * flag that ends the repeat loop and cancels the current toast. stop() does the same and also
 * drops the Context, after which showToast, registerReceiver and unregisterReceiver all return
 * early.
 */
package com.talrevo.base.ywall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.talrevo.luck.mergedep.R;

import lib.core.base.device.DeviceUtils;
import app.core.ui.Density;
import app.core.ui.Lifecycle;

public class FingerGuidePaperCallback implements Lifecycle {


    /**
     * Set by dismiss() and checked at the top of showToast, so the next scheduled run does nothing
     * and the loop ends.
     */
    public boolean dismissed;
    public boolean stopped;
    /**
     * Bound to the main looper so the delayed re-show runs on the UI thread, where the Toast and
     * its inflated view are built.
     */
    public Handler handler;

    public Toast toast;
    public Context context;
    public MenuWatcherReceiver menuWatcher;


    public FingerGuidePaperCallback(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void start() {
        showToast();
        registerReceiver();
    }

    @Override
    public void stop() {
        // Must run before context is nulled below, because unregisterReceiver returns early
        // without a Context.
        unregisterReceiver();
        stopped = true;
        if (toast != null) {
            toast.cancel();
        }
        // With context null, any run still queued on the handler exits at showToast's context
        // check, so no further toast appears.
        context = null;
    }


    /**
     * Registration errors are printed and swallowed, so start() has already shown the first toast
     * whether or not the receiver got registered.
     */
    public final void registerReceiver() {
        if (context == null) {
            return;
        }

        menuWatcher = new MenuWatcherReceiver(this);
        try {
            context.registerReceiver(menuWatcher, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeated calls do nothing because menuWatcher is cleared after the first; after stop() nulls
     * the Context it returns without touching the receiver.
     */
    public final void unregisterReceiver() {
        if (context == null) {
            return;
        }
        if (menuWatcher == null) {
            return;
        }

        try {
            context.unregisterReceiver(menuWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuWatcher = null;
    }

    /**
     * Pending handler callbacks are not removed; the queued showToast still fires once more and
     * returns at the dismissed check.
     */
    public void dismiss() {
        dismissed = true;
        unregisterReceiver();
        if (toast != null) {
            toast.cancel();
        }
    }

    @SuppressLint("WrongConstant")
    public void showToast() {
        // The next run is queued before this toast is built; 2800 ms is shorter than the 3.5 s of
        // LENGTH_LONG, so each toast is cancelled and replaced before it fades and the overlay
        // looks continuous.
        if (dismissed || stopped) return;
        if (context == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast();
            }
        }, 2800);
        if (toast != null) {
            toast.cancel();
        }

        // The lottie_finger_guide view is cast to both ImageView and LottieAnimationView and its
        // params to FrameLayout.LayoutParams, so the layout must keep it a LottieAnimationView
        // directly inside a FrameLayout or these casts throw.
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        View view = LayoutInflater.from(context).inflate(R.layout.yb_layout_toast_finger_guide,
                null);
        View lottieView = view.findViewById(R.id.lottie_finger_guide);
        ImageView imageView = (ImageView) lottieView;

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // Only special devices on API 27 or 28 get the finger_rt animation pinned top-right, with
        // margins of -65 dp and -15 dp pushing it past the corner; every other case uses
        // finger_guide at the bottom with a -105 dp bottom margin.
        if (DeviceUtils.isSpecialDevice()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt == Build.VERSION_CODES.P || sdkInt == Build.VERSION_CODES.O_MR1) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) lottieView;
                lottieAnimationView.setImageAssetsFolder("lottie/finger_rt/images");
                lottieAnimationView.setAnimation("lottie/finger_rt/data.json");
                toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                lp.topMargin = -Density.dpToPx(65.f);
                lp.rightMargin = -Density.dpToPx(15.f);
            } else {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) lottieView;
                lottieAnimationView.setImageAssetsFolder("lottie/finger_guide/images");
                lottieAnimationView.setAnimation("lottie/finger_guide/data.json");
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                lp.bottomMargin = -Density.dpToPx(105.f);
            }
        } else {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) lottieView;
            lottieAnimationView.setImageAssetsFolder("lottie/finger_guide/images");
            lottieAnimationView.setAnimation("lottie/finger_guide/data.json");
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            lp.bottomMargin = -Density.dpToPx(105.f);
        }
        // Margins were changed on the existing params object, so a relayout is requested for them
        // to take effect.
        imageView.requestLayout();

        ((LottieAnimationView) lottieView).playAnimation();
        toast.setView(view);
        toast.show();
    }

    public class MenuWatcherReceiver extends BroadcastReceiver {

        public FingerGuidePaperCallback callback;

        public MenuWatcherReceiver(FingerGuidePaperCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions, and broadcasts without a reason extra, are ignored; only the four
            // reasons below dismiss the flow.
            if (TextUtils.isEmpty(action)) return;
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.isEmpty(reason)) return;
                switch (reason) {
                    case "homekey":
                    case "recentapps":
                    case "lock":
                    case "assist":
                        dismissCallback(callback);

                        break;
                }
            }
        }
    }

    /**
     * Throws NullPointerException if the receiver was built with a null callback.
     */
    public static void dismissCallback(FingerGuidePaperCallback callback) {
        callback.dismiss();
    }

}
