// Stand-in for the Juliang (ThinkingData fork) analytics SDK cn.juliangdata.android.TDConfig: which project
// (app id) an analytics instance belongs to; the server is not used, as nothing is sent.
package cn.juliangdata.android;

import android.content.Context;

public class TDConfig {
    final String appId;

    private TDConfig(String appId) {
        this.appId = appId;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId);
    }
}
