/*
 * Checks that the ad loader parameter objects, set up with the setter chain LuckSource uses and
 * then onLoad, turn their ad events into YPostListener calls in a fixed order and record analytics
 * events. The listener appends a short "verb id" string to heard for each call, so a whole run of
 * callbacks is compared in one assertion. load idles the main looper after onLoad, so callbacks
 * posted to the main thread have run before anything is checked. failuresReachOnFail covers error
 * forwarding, including an SDK load timeout followed by a late fill, which must give a single
 * failure.
 */
package com.talrevo.luck.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderAds;
import com.anythink.nativead.api.ATNativeAdView;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YBean;
import com.talrevo.luck.listener.YBaseParams;
import com.talrevo.luck.listener.YPostListener;
import com.talrevo.luck.main.MainActivity;
import com.talrevo.luck.main.app;
import com.talrevo.luck.na_and_vi.YTOVideo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ad.anythink.loader.RewardVideoParams;
import ad.anythink.loader.SplashParams;
import app.analytics.EventTracker;
import lib.core.ad.loader.source.ContainerParams;
import testsupport.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Params loaders, set up as LuckSource sets them up, hand load, show, reward and close to the YPostListener and analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.class)
public class ParamsLoadersTest {
    /**
     * Activity built in setUp; every load hands it to the params as their activity.
     */
    private Activity screen;
    /**
     * Callbacks in the order they arrived; tests clear it between sections so each assertion
     * covers only that section's loads.
     */
    private final List<String> heard = new ArrayList<>();
    // Listens in LuckSource's vocabulary; the Params' own vocabulary must forward into it.
    private final YPostListener listener = new YPostListener() {
        @Override public void onRequest(String id) { heard.add("request " + id); }
        @Override public void onAdLoadSuccess(String id) { heard.add("loaded " + id); }
        @Override public void onAdShow(YATAdInfo info) { heard.add("show " + info.getLuckId()); }
        @Override public void onAdDismiss(YATAdInfo info) { heard.add("close " + info.getLuckId()); }
        @Override public void onReward(String id, ATAdInfo info) { heard.add("reward " + id); }
        @Override public void onFail(YAdError error, YATAdInfo info) { heard.add("fail " + error.getErrorInfo()); }
    };

    /**
     * The tracker's event list is cleared so event() only finds events from this test's loads.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventTracker.thinkingSdk.events.clear();
    }

    /**
     * Stops the Koin context after each test so the next test's application start can create it
     * again.
     */
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /** LuckSource's setter chain, then onLoad. */
    private <T extends YBaseParams> T load(T params, ViewGroup container, LuckTypeId type, String id) {
        // setStatus(7) is the value that reappears as "h" = 7 in the ad_show_success properties
        // checked below.
        params.setActivity(screen).setViewGroup(container).setYBean(new YBean(type, id)).setLuckId(id)
                .setLuckTypeId(type.getTemperature()).setYPostListener(listener).setType(0).setStatus(7).onLoad();
        // Runs the callbacks the loader posted to the main thread, so heard is complete when load
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return params;
    }

    private FrameLayout container() {
        FrameLayout box = new FrameLayout(screen);
        // The box gets layout params (full width, 300 px high) by being added to the screen;
        // failuresReachOnFail shows that a container without them fails before any request.
        screen.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        return box;
    }

    private JSONObject event(String name) throws Exception {
        // Returns the properties of the first event with that name, so a repeated event is checked
        // only by its first copy; a missing event fails the test with its name.
        for (JSONObject e : EventTracker.thinkingSdk.events) if (e.getString("event").equals(name)) return e.getJSONObject("properties");
        throw new AssertionError("no " + name);
    }

    @Test
    public void loadShowRewardClose() throws Exception {
        // Splash and reward: the first load caches the ad, the next load shows it.
        FrameLayout box = container();
        // Two loads of the same id: the first only reports "loaded", the second reports a new
        // request and then shows and closes.
        load(new SplashParams(), box, LuckTypeId.SPLASH, "sp1");
        load(new SplashParams(), box, LuckTypeId.SPLASH, "sp1");
        // Reward needs no container; its second load gives reward before close.
        load(new RewardVideoParams(), null, LuckTypeId.REWARD, "rv1");
        load(new RewardVideoParams(), null, LuckTypeId.REWARD, "rv1");
        assertEquals(List.of("request sp1", "loaded sp1", "request sp1", "show sp1", "close sp1",
                "request rv1", "loaded rv1", "request rv1", "show rv1", "reward rv1", "close rv1"), heard);

        // Interstitial: shown as soon as it loads, with its fill and show reported.
        heard.clear();
        // One load is enough here: the interstitial shows and closes right after it loads.
        load(new YTOVideo(), null, LuckTypeId.INSERT, "in1");
        assertEquals(List.of("request in1", "loaded in1", "show in1", "close in1"), heard);
        JSONObject filled = event("ad_filled_success");
        assertEquals("in1", filled.getString("ad_placement_id"));
        // ad_type 3 is the code these properties carry for the interstitial load.
        assertEquals(3, filled.getInt("ad_type"));
        assertEquals(MainActivity.class.getCanonicalName(), filled.getString("ad_page"));
        JSONObject shown = event("ad_show_success");
        assertEquals("in1", shown.getString("ad_placement_id"));
        assertEquals(7, shown.getInt("h"));

        // After a background load, normal loads on the same object still show: the cached ad, then a fresh one.
        heard.clear();
        YTOVideo video = new YTOVideo();
        // Set up without a container or YBean; proload alone reports "loaded in3" and no request.
        video.setActivity(screen).setLuckId("in3").setLuckTypeId(LuckTypeId.INSERT.getTemperature()).setYPostListener(listener);
        video.proload();
        shadowOf(Looper.getMainLooper()).idle();
        // The first normal load shows the ad proload cached, with no second "loaded"; the second
        // load requests, loads and shows a fresh ad.
        load(video, null, LuckTypeId.INSERT, "in3");
        load(video, null, LuckTypeId.INSERT, "in3");
        assertEquals(List.of("loaded in3", "request in3", "show in3", "close in3",
                "request in3", "loaded in3", "show in3", "close in3"), heard);

        // Container: the native ad goes into the box, and its close button takes it out.
        heard.clear();
        FrameLayout nativeBox = container();
        // load returns the params with their own type, so the ContainerParams' dislikeListener can
        // be reached.
        ContainerParams container = load(new ContainerParams(), nativeBox, LuckTypeId.NATIVE, "nt1");
        assertEquals(1, nativeBox.getChildCount());
        // Clicks the close button of the native view that load put into the box; that must remove
        // it and report close.
        container.dislikeListener.onAdCloseButtonClick((ATNativeAdView) nativeBox.getChildAt(0), null);
        assertEquals(0, nativeBox.getChildCount());
        assertEquals(List.of("request nt1", "loaded nt1", "show nt1", "close nt1"), heard);
    }

    @Test
    public void failuresReachOnFail() throws Exception {
        // Its fields show up joined in the recorded error string as "4001=no fill--204--empty".
        AdError noFill = new AdError("4001", "no fill", "204", "empty");
        // A container without layout params fails at setup, before any request.
        load(new SplashParams(), new FrameLayout(screen), LuckTypeId.SPLASH, "sp2");
        // Makes the next load fail with noFill, so the request is reported and then that error.
        PlaceholderAds.failNextLoad(noFill);
        load(new RewardVideoParams(), null, LuckTypeId.REWARD, "rv2");
        PlaceholderAds.failNextLoad(noFill);
        load(new YTOVideo(), null, LuckTypeId.INSERT, "in2");
        // The SDK's load timeout, then the late fill after it: one failure.
        SplashParams slow = new SplashParams();
        // Never loaded through onLoad; its splashListener is driven directly, so no request is
        // reported for sp3.
        slow.setActivity(screen).setViewGroup(container()).setLuckId("sp3").setYPostListener(listener);
        slow.splashListener.onAdLoadTimeout();
        // The fill arriving after the timeout must add neither "loaded sp3" nor a second failure.
        slow.splashListener.onAdLoaded(true);
        assertEquals(List.of("request sp2", "fail sp2=-1=", "request rv2", "fail rv2=4001=no fill--204--empty",
                "request in2", "fail in2=4001=no fill--204--empty", "fail sp3=-1="), heard);
        // event() finds the first ad_show_failed, which holds the full error info of noFill.
        assertEquals(noFill.getFullErrorInfo(), event("ad_show_failed").getString("error_info"));
    }
}
