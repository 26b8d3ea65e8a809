/*
 * Builds analytics events for ad fills and ad show failures and hands each one to
 * JuliangAnalytics.INSTANCE as a JSON object. The static sourceType, read through getSourceType,
 * is written into every event as ad_sdk, so it must hold the right value before a report is made.
 * Callers reach the two reporting methods through the shared reporter instance.
 * reportFilled$default fills in omitted trailing arguments and then delegates to reportFilled.
 * Both reporting methods catch every exception, so a failed report never reaches the caller.
 */
package ad.luck.sdk.analytics;

import com.anythink.core.api.ATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.ybase.JuliangAnalytics;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class AdAnalytics {

    /**
     * Public and non-final, so any class can change it. Each report reads its value at call time,
     * so a change applies from the next event on.
     */
    public static int sourceType;

    /**
     * Single shared reporter. The null argument selects the marker constructor, which only
     * delegates to the no-argument one.
     */
    public static final AdEventReporter reporter = new AdEventReporter(null);

    public static final int getSourceType() {
        return sourceType;
    }

    public static final class AdEventReporter {
        public final int getSourceType() {
            return AdAnalytics.getSourceType();
        }


        /**
         * Only luckId is checked for null; adPage, adInfo, fillTime and filledSource may all be
         * null. putOpt drops null values instead of storing them, so an event built from a null
         * adInfo has no platform, id, ecpm, segment, channel or reward fields.
         */
        public final void reportFilled(String adPage, String luckId, int adType, ATAdInfo adInfo, Long fillTime, Integer filledSource) {
            Intrinsics.checkNotNullParameter(luckId, "luckId");
            String wfId = "";
            try {
                // wf_id is recovered by parsing adInfo's string form as JSON. Any parse failure,
                // including a null adInfo, is swallowed and leaves wfId as the empty string, and
                // the event is still sent.
                JSONObject adInfoJson = new JSONObject(adInfo != null ? adInfo.toString() : null);
                if (adInfoJson.has("wf_id")) {
                    wfId = adInfoJson.getString("wf_id");
                    Intrinsics.checkNotNullExpressionValue(wfId, "JSONObject(adInfo?.toString()).getString(\"wf_id\")");
                }
            } catch (Exception e) {
            }

            try {
                JSONObject paramsObject = new JSONObject();
                // ad_sdk comes from the shared static sourceType, not from adInfo.
                paramsObject.putOpt("ad_sdk", this.getSourceType());
                paramsObject.putOpt("ad_type", adType);
                paramsObject.putOpt("ad_page", adPage);
                // The placement name is always sent as an empty string.
                paramsObject.putOpt("ad_placement_name", "");
                paramsObject.putOpt("ad_platform", adInfo != null ? adInfo.getNetworkFirmId() : null);
                paramsObject.putOpt("ad_id", adInfo != null ? adInfo.getNetworkPlacementId() : null);
                paramsObject.putOpt("ad_source_id", adInfo != null ? adInfo.getAdsourceId() : null);
                paramsObject.putOpt("ad_placement_id", adInfo != null ? adInfo.getTopOnPlacementId() : null);
                paramsObject.putOpt("ad_physical_id", luckId);
                paramsObject.putOpt("ad_ecpm", adInfo != null ? adInfo.getEcpm() : null);
                paramsObject.putOpt("segment_id", adInfo != null ? adInfo.getSegmentId() : null);
                paramsObject.putOpt("scenario_id", adInfo != null ? adInfo.getScenarioId() : null);
                paramsObject.putOpt("sub_channel", adInfo != null ? adInfo.getSubChannel() : null);
                paramsObject.putOpt("ad_channel", adInfo != null ? adInfo.getChannel() : null);
                paramsObject.putOpt("ab_test_id", adInfo != null ? adInfo.getABTestId() : null);
                paramsObject.putOpt("scenario_reward_name", adInfo != null ? adInfo.getScenarioRewardName() : null);
                paramsObject.putOpt("scenario_reward_number", adInfo != null ? adInfo.getScenarioRewardNumber() : null);
                // When the call comes through reportFilled$default with these arguments omitted,
                // filled_source is 2 and fill_time is 0.
                paramsObject.putOpt("filled_source", filledSource);
                paramsObject.putOpt("wf_id", wfId);
                paramsObject.putOpt("fill_time", fillTime);
                JuliangAnalytics.INSTANCE.ad_filled_success(paramsObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Applies the defaults for the optional arguments whose bits are set in mask.
        public static void reportFilled$default(AdEventReporter reporter, String adPage, String luckId, int adType, ATAdInfo adInfo, Long fillTime, Integer filledSource, int mask, Object handler) {
            // Bit 8 stands for the fourth parameter (adInfo), 16 for the fifth (fillTime) and 32
            // for the sixth (filledSource). For example, mask 48 keeps adInfo but sends fill_time
            // 0 and filled_source 2. Lower bits are not examined, so adPage, luckId and adType are
            // always passed through as given.
            if ((mask & 8) != 0) {
                adInfo = null;
            }
            if ((mask & 16) != 0) {
                fillTime = 0L;
            }
            if ((mask & 32) != 0) {
                filledSource = Integer.valueOf(2);
            }

            reporter.reportFilled(adPage, luckId, adType, adInfo, fillTime, filledSource);
        }

        /**
         * No ad info is available here, so platform, ids, placement and app name go out as empty
         * strings and ecpm as 0. Only luckId is null-checked, and error_info is omitted when e is
         * null.
         */
        public final void reportShowFailed(String adPage, String luckId, int adType, YAdError e) {
            Intrinsics.checkNotNullParameter(luckId, "luckId");

            try {
                JSONObject paramsObject = new JSONObject();
                paramsObject.putOpt("ad_sdk", this.getSourceType());
                paramsObject.putOpt("ad_platform", "");
                paramsObject.putOpt("ad_id", "");
                paramsObject.putOpt("ad_type", adType);
                paramsObject.putOpt("ad_page", adPage);
                paramsObject.putOpt("ad_placement_name", "");
                paramsObject.putOpt("ad_placement_id", "");
                paramsObject.putOpt("ad_physical_id", luckId);
                paramsObject.putOpt("ad_ecpm", 0);
                paramsObject.putOpt("ad_app_name", "");
                paramsObject.putOpt("error_info", e != null ? e.getErrorInfo() : null);
                JuliangAnalytics.INSTANCE.ad_show_failed(paramsObject);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        public AdEventReporter() {
        }

        /**
         * Used by the reporter field initializer. The marker argument is ignored.
         */
        public AdEventReporter(DefaultConstructorMarker marker) {
            this();
        }
    }
}
