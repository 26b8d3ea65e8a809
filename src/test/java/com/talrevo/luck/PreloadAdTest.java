/*
 * Runs LuckHelper.preloadAd over a map of placements and reads the analytics events that
 * EventTracker.thinkingSdk records. setUp starts StandIn, builds MainActivity and clears the
 * recorded events before each test body runs. The first test makes the first load fail, idles the
 * main looper so the loads' callbacks run, and then sorts the events into failures and fills. It
 * also checks which placements hold a ready ad. The second test passes a null activity, an empty
 * id or a null id to AdLoader and expects no callback and no loaded ad.
 */
package com.talrevo.luck;

import android.app.Activity;
import android.os.Looper;

import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderAds;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YAdError;
import com.talrevo.luck.listener.YResultCallBack;
import com.talrevo.luck.main.MainActivity;
import com.talrevo.luck.main.app;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.luck.sdk.splash.AdLoader;
import app.analytics.EventTracker;
import testsupport.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The sample app's SDK preloads a map of placements; each kind loads through AdLoader and its fill or failure reaches analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.class)
public class PreloadAdTest {
    /**
     * Used both as the loading activity and as the page that fill events report, "MainActivity".
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so that the assertions count only events recorded by the test body.
        EventTracker.thinkingSdk.events.clear();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void preloadReportsEachFill() throws Exception {
        // A LinkedHashMap keeps insertion order, so pre_splash is loaded first and is the
        // placement that failNextLoad hits; with hash order a different placement could be the one
        // that fails.
        Map<String, LuckTypeId> map = new LinkedHashMap<>();
        map.put("pre_splash", LuckTypeId.SPLASH);
        map.put("pre_reward", LuckTypeId.REWARD);
        map.put("pre_insert", LuckTypeId.INSERT);
        map.put("pre_native", LuckTypeId.NATIVE);
        // The failure event joins placement, code and full error info with "=": here
        // "pre_splash=4001=" followed by noFill.getFullErrorInfo().
        AdError noFill = new AdError("4001", "no fill", "204", "empty");
        PlaceholderAds.failNextLoad(noFill);   // the first placement's load fails
        // The callback is empty because only the analytics side effects are checked.
        LuckHelper.INSTANCE.preloadAd(screen, map, new YResultCallBack() { });
        // Runs the callbacks that the loads posted to the main looper before any event is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> reported = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        for (JSONObject e : EventTracker.thinkingSdk.events) {
            JSONObject p = e.getJSONObject("properties");
            if (e.getString("event").equals("ad_show_failed")) {
                failed.add(p.getString("ad_physical_id"));
                assertEquals("pre_splash=4001=" + noFill.getFullErrorInfo(), p.getString("error_info"));
                // ad_type carries the LuckTypeId temperature value of the placement's kind.
                assertEquals(LuckTypeId.SPLASH.getTemperature(), p.getInt("ad_type"));
            }
            // Events other than failures and fills are skipped.
            if (!e.getString("event").equals("ad_filled_success")) continue;
            String id = p.getString("ad_physical_id");
            reported.add(id);
            assertEquals(map.get(id).getTemperature(), p.getInt("ad_type"));
            assertEquals("MainActivity", p.getString("ad_page"));
            assertEquals(2, p.getInt("filled_source"));
            assertTrue(p.getLong("fill_time") >= 0);
        }
        assertEquals(List.of("pre_splash"), failed);
        assertEquals(Set.of("pre_reward", "pre_insert", "pre_native"), new HashSet<>(reported));
        // Set equality alone would hide a duplicate; the size of three shows that each filled
        // placement reported exactly once.
        assertEquals(3, reported.size());
        // Preloaded, not shown: each filled placement holds a ready ad for a later show.
        assertFalse(new ATSplashAd(screen, "pre_splash", null).isAdReady());
        assertTrue(new ATRewardVideoAd(screen, "pre_reward").isAdReady());
        assertTrue(new ATInterstitial(screen, "pre_insert").isAdReady());
        assertNotNull(new ATNative(screen, "pre_native", null).getNativeAd());
    }

    @Test
    public void missingInputsStaySilent() {
        // Records any success or failure callback, so that a silent call can be proved silent.
        List<String> heard = new ArrayList<>();
        YResultCallBack callback = new YResultCallBack() {
            @Override
            public void onAdLoadSuccess(String luckId) {
                heard.add("loaded " + luckId);
            }

            @Override
            public void onFail(YAdError error) {
                heard.add("fail " + error.getErrorInfo());
            }
        };
        // A null activity, an empty id and a null id: each call must stop before it loads anything
        // or calls back.
        AdLoader.getInstance().loadSplashAd(null, "quiet_splash", callback);
        AdLoader.getInstance().loadNativeAd(screen, "", callback);
        AdLoader.getInstance().loadInterstitialAd(screen, null, callback);
        shadowOf(Looper.getMainLooper()).idle();

        // No callback fired, not even onFail, for any of the three inputs.
        assertTrue(heard.isEmpty());
        assertFalse(new ATSplashAd(screen, "quiet_splash", null).isAdReady());
    }
}
