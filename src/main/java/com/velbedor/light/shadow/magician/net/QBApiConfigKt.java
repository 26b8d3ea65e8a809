/*
 * Maps a host type constant to a base URL: NEW_URL builds an https address from the domain
 * AppConfig reports at call time, and OTHER_URL returns the fixed bd_api address.
 */
package com.velbedor.light.shadow.magician.net;

import base.common.config.AppConfig;

public final class QBApiConfigKt {
    public final static boolean IS_DEBUG = false;
    public static final String bd_api = "https://aip.baidubce.com/";

    public final static String getHost(int type) {

        // The domain is read on every call, so a domain change in AppConfig affects only URLs
        // built after it.
        final String domain = AppConfig.INSTANCE.getDomain();

        // 正式服请求地址
        final String url_new = "https://" + "app-api." + domain + "/";
        // 测试服请求地址
        final String url_new_test = "https://" + "t-app-api." + domain + "/";

        String host = null;
        switch (type) {
            case NEW_URL:
                // Only a build with IS_DEBUG set to true picks the test server prefix "t-app-api.".
                host = IS_DEBUG ? url_new_test : url_new;
                break;
            case OTHER_URL:
                host = bd_api;
                break;
        }
        // Any type other than NEW_URL or OTHER_URL leaves host null, and null is returned.
        return host;
    }
    public static final int NEW_URL = 2;
    public static final int OTHER_URL = 3;
}
