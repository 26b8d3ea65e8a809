// Part of the AnyThink stand-in (no such class in the real SDK): the shared state of the placeholder ads.
// A load fills its placement with a placeholder ad (ready until shown) unless a test called failNextLoad;
// every callback is posted to the main thread, as the SDK calls back there.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class PlaceholderAds {
    private static final Set<String> ready = new HashSet<>();
    private static AdError nextLoadError;
    private static Handler main;

    private PlaceholderAds() {
    }

    /** Test hook: the next load of any format fails with this error. */
    public static synchronized void failNextLoad(AdError error) {
        nextLoadError = error;
    }

    /** Runs a load for a placement: reports the placeholder source to the status listener (if any), then onLoaded, or onFailed. */
    public static void load(String placementId, String format, ATAdSourceStatusListener sourceListener, Runnable onLoaded, Failure onFailed) {
        AdError error;
        synchronized (PlaceholderAds.class) {
            error = nextLoadError;
            nextLoadError = null;
        }
        ATAdInfo info = info(placementId, format);
        post(() -> {
            if (sourceListener != null) sourceListener.onAdSourceAttempt(info);
            if (error != null) {
                if (sourceListener != null) sourceListener.onAdSourceLoadFail(info, error);
                onFailed.fail(error);
            } else {
                synchronized (PlaceholderAds.class) {
                    ready.add(placementId);
                }
                if (sourceListener != null) sourceListener.onAdSourceLoadFilled(info);
                onLoaded.run();
            }
        });
    }

    public static synchronized boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** Takes the ready ad of a placement; false when none was loaded. */
    public static synchronized boolean take(String placementId) {
        return ready.remove(placementId);
    }

    public static ATAdInfo info(String placementId, String format) {
        ATAdInfo info = new ATAdInfo();
        info.topOnPlacementId = placementId;
        info.topOnAdFormat = format;
        info.networkPlacementId = "placeholder";
        info.adsourceId = "placeholder";
        return info;
    }

    public static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    public interface Failure {
        void fail(AdError error);
    }
}
