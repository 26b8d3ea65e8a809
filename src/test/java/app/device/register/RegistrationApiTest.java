/*
 * Robolectric tests that drive RegistrationApi against the server started by StandIn.start(), on a
 * paused main looper moved forward with idleFor. setUp sets the Application on YBastApp,
 * initialises MMKV and Blankj's Utils, configures environment 2 and initialises EventTracker.
 * Every callback appends a marker to results, so the tests check both how many answers came and in
 * what order. configure and waitFor are static because AdPlayRetryTaskTest uses them as well.
 */
package app.device.register;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.talrevo.base.YSky;
import com.talrevo.base.data.TokenBean;
import com.talrevo.base.data.YConfig;
import com.talrevo.base.data.YDetailHelper;
import com.talrevo.base.data.YRequest;
import com.talrevo.base.ext.XCallback;
import com.talrevo.base.mode.YConfigs;
import com.talrevo.base.mode.YLuckRelevantEntry;
import com.talrevo.base.ybase.YBastApp;
import com.talrevo.base.yok.YSwitchCallBack;
import com.talrevo.base.yok.YTrackTagCallBack;
import com.talrevo.base.yuts.YMmkvUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.analytics.EventTracker;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RegistrationApi against the stand-in server, configured as YSky.init configures it (sample values). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationApiTest {
    private final RegistrationApi api = RegistrationApi.INSTANCE;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        YBastApp.yApp = app;
        MMKV.initialize(app);
        Utils.init(app);
        configure("test2", 2);
        EventTracker.instance.init(app);
    }

    /**
     * Environment 0 has no host, so every request fails; environment 2 reaches the server. The app
     * source picks what the server returns, so "no_policy" gets no switch policy.
     */
    static void configure(String appSource, int env) {
        YConfigs configs = new YConfigs(RuntimeEnvironment.getApplication(), appSource);
        configs.setAppVersion("1.0.2");
        configs.setAppChannel("xxl");
        configs.setEnv(env);
        YConfig.getInstance().init(configs);
    }

    @Test
    public void regionFlagIsStoredAndReported() throws Exception {
        BooleanCallback callback = results::add;
        // No fid within ~3 s: reported true; the check still runs 5 s later (here against a failing host).
        configure("test2", 0);
        api.initFid(callback);
        // At 2.9 s no answer has come yet; after 6 s more, the region check has answered true and
        // stored IP state 0, even against the failing host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> YMmkvUtils.getInt(YRequest.KEY_IP_STATE, -1) == 0);
        assertEquals(List.of(true), results);
        // A failed request reports true and stores nothing.
        YMmkvUtils.set("fid", "f1");
        api.initFid(callback);
        waitFor(() -> results.size() == 2);
        assertEquals(true, results.get(1));
        // A failed request stores no region, so the key still reads as empty.
        assertEquals("", YMmkvUtils.getString("base_ip_region"));
        // The server's flag is stored and reported...
        configure("test2", 2);
        api.initFid(callback);
        waitFor(() -> results.size() == 3);
        assertEquals(false, results.get(2));
        // The server's region "0" is stored and reported as false, and the stored "1" below is
        // answered as true. The full order is true, true, false, true.
        assertEquals("0", YMmkvUtils.getString("base_ip_region"));
        // ...and a stored flag answers without the server.
        YMmkvUtils.set("base_ip_region", "1");
        api.initFid(callback);
        // A stored region answers without a request, so a single idle of the looper is enough to
        // get the callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, true, false, true), results);
    }

    @Test
    public void fingerprintAndTagsReportTheRegisteredFid() throws Exception {
        // Before a fid is registered the fingerprint callback never runs, so the first result is
        // the registration JSON from initDeviceId.
        api.reportFingerprint(fingerprintCallback()); // no fid: nothing is sent
        api.initDeviceId(xCallback());
        waitFor(() -> results.size() == 1);
        String fid = YSky.getRegisterId();

        api.reportFingerprint(fingerprintCallback());
        api.reportRegisterTags(tagsCallback());
        // Three results by now: the registration JSON, "token" from the fingerprint, and the
        // registered fid echoed by the tags call.
        waitFor(() -> results.size() == 3);
        assertTrue(results.contains("token"));
        assertTrue(results.contains(fid));

        // The server does not know this fid, so the fingerprint call takes its error path and the
        // tags call reports "unknown fid".
        YMmkvUtils.set("fid", "0123456789abcdef0123456789abcdef");
        api.reportFingerprint(fingerprintCallback());
        api.reportRegisterTags(tagsCallback());
        waitFor(() -> results.size() == 5);
        assertTrue(results.containsAll(List.of("fingerprint error", "unknown fid")));
    }

    @Test
    public void switchPolicyFromTheServerElseTheBundledOne() throws Exception {
        // Until the region check has ended the policy is not fetched; after ~6 s it gives up silently.
        api.retryWithCallback(0, switchCallback());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(results.isEmpty());

        // IP state 0 marks the region check as ended, which lets the policy fetch go ahead.
        YMmkvUtils.set(YRequest.KEY_IP_STATE, 0);
        configure("no_policy", 2); // the server has no policy for it: the bundled one is used
        api.retryWithCallback(0, switchCallback());
        waitFor(() -> results.size() == 1);
        // The bundled policy has isShow false.
        assertEquals(Boolean.FALSE, ((YLuckRelevantEntry) results.get(0)).isShow());
        api.retryWithCallback(0, switchCallback()); // a policy is stored already: error
        waitFor(() -> results.size() == 2);
        assertEquals("error", results.get(1));

        configure("test2", 2);
        api.retryWithCallback(0, switchCallback());
        waitFor(() -> results.size() == 3);
        // The server's policy sets isShow true, stores it in YSky and maps position "splash_first"
        // to the luck id the server gives.
        assertEquals(Boolean.TRUE, ((YLuckRelevantEntry) results.get(2)).isShow());
        assertTrue(YSky.getYIsShow());
        assertEquals("b000000000021", YDetailHelper.INSTANCE.findXBeanByPositionId("splash_first").getLuckId());
    }

    @Test
    public void heartbeatEveryHour() {
        int beats = count("keep_heart"); // the in-memory analytics outlive a test
        api.startKeepHeart();
        // The first heartbeat comes after 60 minutes, not at start, and then another comes each
        // hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertEquals(beats, count("keep_heart"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(beats + 1, count("keep_heart"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(beats + 2, count("keep_heart"));
    }

    private int count(String event) {
        return (int) EventTracker.thinkingSdk.events.stream().filter(e -> event.equals(e.optString("event"))).count();
    }

    private XCallback xCallback() {
        return new XCallback() {
            public void successful(JSONObject registerId) { results.add(registerId); }
            public void error(String info) { }
        };
    }

    private FingerprintCallback fingerprintCallback() {
        return new FingerprintCallback() {
            // A non-empty token is recorded as "token" and an empty one as "", so the test can
            // tell them apart without knowing the token.
            public void success(TokenBean token) { results.add(token.getToken().isEmpty() ? "" : "token"); }
            public void error() { results.add("fingerprint error"); }
        };
    }

    private YTrackTagCallBack tagsCallback() {
        return new YTrackTagCallBack() {
            public void success(JSONObject json) { results.add(json.optString("fid")); }
            public void error(String message) { results.add(message); }
        };
    }

    private YSwitchCallBack switchCallback() {
        return new YSwitchCallBack() {
            public void success(YLuckRelevantEntry entry) { results.add(entry); }
            public void error() { results.add("error"); }
        };
    }

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 s in all. Each pass idles the main looper,
     * so callbacks posted from network threads get to run. The final assert fails the test if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
