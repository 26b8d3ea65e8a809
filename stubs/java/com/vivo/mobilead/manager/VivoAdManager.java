// Stand-in for the vivo ad SDK com.vivo.mobilead.manager.VivoAdManager: the ad network is not rebuilt
// here, so init reports success.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        callback.success();
    }
}
