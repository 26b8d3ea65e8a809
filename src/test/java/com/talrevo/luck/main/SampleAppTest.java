package com.talrevo.luck.main;

import android.os.Looper;

import com.talrevo.base.YSky;
import com.talrevo.base.data.YRequest;
import com.talrevo.base.yok.YOkCallBack;
import com.talrevo.base.yuts.YMmkvUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sample Application's YSky.init keeps the OAID and registers the device; isAdPlan ends once the attribution is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.class)
public class SampleAppTest {
    @Test
    public void initRegistersTheDeviceAndIsAdPlanWaitsForTheAttribution() throws Exception {
        StandIn.start();
        // app.onCreate has run YSky.init; its network work starts once the main looper runs.
        assertEquals("", YSky.getRegisterId());
        // Init asked the device's OAID service and kept its OAID.
        assertFalse(YSky.getOaid().isEmpty());
        boolean[] finished = {false};
        YSky.isAdPlan(new YOkCallBack() {
            public void finish() {
                finished[0] = true;
            }

            public void error() {
            }
        });
        // Registration and KEY_IP_STATE 0 both come from background network work, so the test
        // polls for them.
        waitFor(() -> !YSky.getRegisterId().isEmpty() && YMmkvUtils.getInt(YRequest.KEY_IP_STATE, -1) == 0);

        String fid = YSky.getRegisterId();
        JSONObject registration = new JSONObject(YMmkvUtils.getString("reg_info"));
        // fid is 32 lower-case hex characters.
        assertTrue(fid.matches("[0-9a-f]{32}"));
        assertEquals(fid, registration.getString("fid"));
        assertEquals(YSky.getFingerprint(), registration.getString("fingerprint"));
        assertTrue(logged("注册ID： " + fid));
        assertTrue(logged("渠道ID： xxl"));
        assertEquals("test2", YSky.getAppSource());
        assertEquals("1.0.2", YSky.getVersion());

        // The attribution upload waits 5 s after registration; until it has stored its result isAdPlan keeps polling.
        assertFalse(finished[0]);
        assertEquals("", YSky.getAdPlan());
        // Advancing 5 s fires the delayed attribution upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // key_is_gy turns true once the attribution result is stored.
        waitFor(() -> YMmkvUtils.getBoolean("key_is_gy", false));
        assertEquals("0", YSky.getAdPlan());
        // One more second lets isAdPlan's next poll see the stored result and call finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(finished[0]);
        // init also fetched the server's switch policy (waited for before the test ends).
        waitFor(YSky::getYIsShow);
    }

    private static boolean logged(String text) {
        // Log entries with a null message are skipped.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    /**
     * Up to 300 rounds of 50 ms, about 15 s. Each round idles the main looper so posted callbacks
     * run. The final assert fails if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
