/*
 * Robolectric tests run with the sample app as the Application, so the app's own startup has
 * already configured EventTracker. The tests check the property JSON that EventTracker and
 * AdAnalytics hand to the in-memory ThinkingAnalyticsSDK kept in EventTracker.thinkingSdk. setUp
 * clears that SDK's recorded events before each test, and stopKoin ends the global Koin context
 * afterwards, so the next test's application can start Koin again. Each check reads the newest
 * event of a given name through last(), so several events in one test do not disturb one another.
 */
package app.analytics;

import com.anythink.core.api.ATAdInfo;
import com.talrevo.base.YSky;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.UnitType;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YAdInfos;
import com.talrevo.base.ybase.JuliangAnalytics;
import com.talrevo.base.yuts.YMmkvUtils;
import com.talrevo.luck.main.app;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ad.luck.sdk.analytics.AdAnalytics;
import app.device.register.RegistrationApi;
import cn.juliangdata.android.ThinkingAnalyticsSDK;
import testsupport.StandIn;

import static org.junit.Assert.*;

/** EventTracker (set up by the sample app's YSky.init) and AdAnalytics hand the fields they build to the TD analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.class)
public class EventTrackerTest {
    private ThinkingAnalyticsSDK td;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        td = EventTracker.thinkingSdk;
        td.events.clear();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * The search runs from the newest event backwards, so the second ad_show_failed below is read
     * rather than the first. When no event has the name, the AssertionError lists every recorded
     * event.
     */
    private JSONObject last(String event) throws Exception {
        List<JSONObject> events = td.events;
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getString("event").equals(event)) return events.get(i).getJSONObject("properties");
        }
        throw new AssertionError("no " + event + " in " + events);
    }

    @Test
    public void trackingCallsReachAnalytics() throws Exception {
        // The identity EventTracker.init read from what YSky.init stored.
        assertEquals("test2", td.superProperties.getString("app_source"));
        assertEquals("xxl", td.superProperties.getString("channel"));
        assertEquals("userId", td.superProperties.getString("user_id"));

        YAdInfos ad = new YAdInfos(15, "np1", LuckTypeId.REWARD, "GameActivity", "reward_a", "lk1", 12.5, true, 30L, "boom");
        EventTracker.instance.trackAdShowSuccess(ad);
        JSONObject shown = last("ad_show_success");
        assertEquals(15, shown.getInt("ad_platform"));
        assertEquals("np1", shown.getString("ad_id"));
        // LuckTypeId.REWARD is reported as ad_type 2.
        assertEquals(2, shown.getInt("ad_type"));
        assertEquals("GameActivity", shown.getString("ad_page"));
        assertEquals("lk1", shown.getString("ad_placement_id"));
        assertEquals(12.5, shown.getDouble("ad_ecpm"), 0);
        assertEquals(30, shown.getLong("duration"));
        EventTracker.instance.trackAdFilledSuccess(ad);
        // The fill event for the same ad leaves ad_platform blank and ad_ecpm at 0, even though
        // the ad carries 15 and 12.5.
        assertEquals("", last("ad_filled_success").getString("ad_platform"));
        assertEquals(0, last("ad_filled_success").getInt("ad_ecpm"));
        EventTracker.instance.trackAdShowFailed(ad);
        // The failure text "boom" from the ad appears under the key ad_show_failed.
        assertEquals("boom", last("ad_show_failed").getString("ad_show_failed"));
        RegistrationApi.INSTANCE.trackView("home", "banner");
        assertEquals("banner", last("page_view_show").getString("view"));

        AdAnalytics.reporter.reportShowFailed("SplashActivity", "lk2", 1, new YAdError("lk2", "-1", "timeout"));
        JSONObject failed = last("ad_show_failed");
        // error_info joins luck id, code and message with "=": "lk2", "-1" and "timeout" become
        // "lk2=-1=timeout".
        assertEquals("lk2=-1=timeout", failed.getString("error_info"));
        assertEquals("lk2", failed.getString("ad_physical_id"));
        // reportFilled takes wf_id from the JSON text of the source's toString, which this
        // override supplies.
        ATAdInfo source = new ATAdInfo() {
            @Override
            public String toString() {
                return "{\"wf_id\":\"wf9\"}";
            }
        };
        AdAnalytics.reporter.reportFilled("SplashActivity", "lk3", 1, source, 120L, 1);
        JSONObject filled = last("ad_filled_success");
        assertEquals("wf9", filled.getString("wf_id"));
        // The fill time argument 120 becomes fill_time, and the last argument 1 becomes
        // filled_source.
        assertEquals(120, filled.getLong("fill_time"));
        assertEquals(1, filled.getInt("filled_source"));
    }

    @Test
    public void rulesOfTheBuiltFields() throws Exception {
        // An ad without a type is dropped; a fill without source info leaves the source fields out.
        EventTracker.instance.trackAdClick(new YAdInfos(1, "np", null, "P", "", "lk", 1.0, false, 0L, null));
        // No ad_click event at all may have been recorded, because the ad's type is null.
        for (JSONObject e : td.events) assertNotEquals("ad_click", e.getString("event"));
        AdAnalytics.reporter.reportFilled("P", "lk4", 4, null, 5L, null);
        JSONObject filled = last("ad_filled_success");
        assertFalse(filled.has("ad_platform") || filled.has("ad_placement_id") || filled.has("filled_source"));
        // With a null source, wf_id is still present but empty.
        assertEquals("", filled.getString("wf_id"));

        // The OAID saved through the façade is stored under the key EventTracker.init reads back.
        RegistrationApi.INSTANCE.saveOaid("oaid-7");
        // Saving the OAID through RegistrationApi also sets the oaid super property at once.
        assertEquals("oaid-7", td.superProperties.getString("oaid"));
        // The in-memory OAID is cleared first, so the next two checks show saveUnitAndInit reading
        // it back from storage.
        JuliangAnalytics.INSTANCE.setOaid(null);
        EventTracker.instance.saveUnitAndInit(RuntimeEnvironment.getApplication(), new UnitType(3));
        assertEquals("oaid-7", JuliangAnalytics.INSTANCE.getOaid());
        assertEquals("oaid-7", YSky.getOaid());
        assertEquals(3, YMmkvUtils.getInt("analytice_unit", -1));
        EventTracker.instance.saveUnitAndInit(RuntimeEnvironment.getApplication(), null);
        // A null UnitType stores 0 under "analytice_unit".
        assertEquals(0, YMmkvUtils.getInt("analytice_unit", -1));
    }
}
