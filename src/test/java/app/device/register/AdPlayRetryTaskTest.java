package app.device.register;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.talrevo.base.YSky;
import com.talrevo.base.ybase.YBastApp;
import com.talrevo.base.yuts.YMmkvUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import testsupport.StandIn;

import static app.device.register.RegistrationApiTest.configure;
import static app.device.register.RegistrationApiTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attribution upload (track/adx/meta) and AdPlayRetryTask's schedule: the first try waits 5 s, a failing
 * try is retried every 60 s until the stored count passes 30; a later success stores the attribution.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPlayRetryTaskTest {
    @Test
    public void uploadRetriesOnItsScheduleThenStoresTheAttribution() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        YBastApp.yApp = app;
        MMKV.initialize(app);
        Utils.init(app);
        configure("test2", 0); // no host for env 0: every try fails

        RegistrationApi.INSTANCE.uploadDeviceTrackRegister();
        // 4.9 s of the 5 s first delay: nothing may have run yet.
        advance(Duration.ofMillis(4900));
        assertEquals(0, tries());
        advance(Duration.ofMillis(100));
        // Polled rather than asserted because the try finishes off the main looper.
        waitFor(() -> tries() == 1);
        advance(Duration.ofSeconds(59));
        assertEquals(1, tries());
        advance(Duration.ofSeconds(1));
        waitFor(() -> tries() == 2);

        // Sets the stored count to 30 so the next failing try is the last one made.
        YMmkvUtils.set("adPlayNumber", 30);
        advance(Duration.ofSeconds(60));
        waitFor(() -> tries() == 31);
        advance(Duration.ofMinutes(10)); // past 30: no further try
        assertEquals(31, tries());

        // With failures counted the next upload goes out at once; a success stores the attribution.
        configure("test2", 2);
        RegistrationApi.INSTANCE.uploadDeviceTrackRegister();
        waitFor(() -> YMmkvUtils.getBoolean("key_is_gy", false));
        // Env 2 answers with the organic attribution: plan "0", name "organic".
        assertEquals("0", YSky.getAdPlan());
        assertEquals("organic", YMmkvUtils.getString("ad_plan_name"));
    }

    private static int tries() {
        return YMmkvUtils.getInt("adPlayNumber", 0);
    }

    private static void advance(Duration time) throws InterruptedException {
        // idleFor runs the main-looper tasks due within that time, so the delays are jumped
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Thread.sleep(200); // lets a try that has just started reach the failing host
        shadowOf(Looper.getMainLooper()).idle();
    }
}
