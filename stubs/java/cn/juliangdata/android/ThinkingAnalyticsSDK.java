// Stand-in for the Juliang (ThinkingData fork) analytics SDK cn.juliangdata.android.ThinkingAnalyticsSDK:
// analytics are not rebuilt here, so nothing is sent; one instance per app id keeps in memory the events
// and super properties it is given, for tests to read.
package cn.juliangdata.android;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    /** Each tracked event: {"event": name, "properties": the JSONObject given}. */
    public final List<JSONObject> events = new ArrayList<>();
    public JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK() {
    }

    public enum AutoTrackEventType {
        APP_END
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK();
            instances.put(config.appId, sdk);
        }
        return sdk;
    }

    public static void enableTrackLog(boolean enable) {
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName).put("properties", properties);
        } catch (org.json.JSONException ignored) {
            // put only fails on a null name or a non-finite number; neither reaches here
        }
        events.add(event);
    }

    public synchronized void login(String loginId) {
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (org.json.JSONException ignored) {
            // keys() only yields keys that exist, so get() cannot fail
        }
    }
}
