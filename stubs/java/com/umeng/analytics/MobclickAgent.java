// Stand-in for Umeng com.umeng.analytics.MobclickAgent: analytics are not rebuilt here; events go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
