// Stand-in for the Juliang (ThinkingData fork) analytics SDK cn.juliangdata.android.TDConfig: which project
// (app id) and server an analytics instance belongs to.
package cn.juliangdata.android;

import android.content.Context;

public class TDConfig {
    final String appId;
    final String serverUrl;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId, serverUrl);
    }
}
