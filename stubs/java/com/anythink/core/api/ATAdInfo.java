// Stand-in for AnyThink (TopOn) com.anythink.core.api.ATAdInfo: description of the ad source that filled.
// Non-final with a no-arg constructor (the SDK code extends it); the placeholder ads carry a placeholder
// source.
package com.anythink.core.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ATAdInfo {
    protected int networkFirmId;
    protected String networkPlacementId = "";
    protected String adsourceId = "";
    protected String topOnPlacementId = "";
    protected String topOnAdFormat = "";
    protected double ecpm;
    protected int segmentId;
    protected String scenarioId = "";
    protected String subChannel = "";
    protected String channel = "";
    protected String abTestId = "";
    protected String scenarioRewardName = "";
    protected int scenarioRewardNumber;

    public ATAdInfo() {
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getTopOnPlacementId() {
        return topOnPlacementId;
    }

    public String getTopOnAdFormat() {
        return topOnAdFormat;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getChannel() {
        return channel;
    }

    public String getABTestId() {
        return abTestId;
    }

    public String getScenarioRewardName() {
        return scenarioRewardName;
    }

    public int getScenarioRewardNumber() {
        return scenarioRewardNumber;
    }

    /** JSON text, as the SDK's ATAdInfo gives. */
    @Override
    public String toString() {
        try {
            return new JSONObject().put("network_firm_id", networkFirmId).put("network_placement_id", networkPlacementId)
                    .put("adsource_id", adsourceId).put("topon_placement", topOnPlacementId).put("adunit_format", topOnAdFormat)
                    .put("publisher_revenue", ecpm).put("segment_id", segmentId).put("scenario_id", scenarioId)
                    .put("sub_channel", subChannel).put("channel", channel).put("abtest_id", abTestId)
                    .put("scenario_reward_name", scenarioRewardName).put("scenario_reward_number", scenarioRewardNumber).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
