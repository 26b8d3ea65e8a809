/*
 * Uses @Config to run the SDK sample's app class as the application, so its startup runs before
 * the test body. The test polls for the registration id, opens the sample's MainActivity through
 * AppStart.start, and clicks its test button. It records the screen before and after the click.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talrevo.base.YSky;
import com.talrevo.luck.main.MainActivity;
import com.talrevo.luck.main.app;
import com.talrevo.luck.mergedep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import testsupport.Screens;
import testsupport.StandIn;

import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK's sample program: its Application registers the device, then its screen and test button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = app.class)
public class SdkStart {
    @Test
    public void launch() throws Exception {
        StandIn.start();
        // Polls up to about 10 s for the id; nothing asserts it, so an empty id is only printed.
        for (int i = 0; i < 200 && YSky.getRegisterId().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("registered: fid " + YSky.getRegisterId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity sample = AppStart.start(intent);
        Screens.show("sdk-1-sample", sample.getWindow().getDecorView());
        // An exception from the click is caught and printed, so the second screenshot is still
        // taken.
        try {
            sample.findViewById(R.id.test).performClick();
        } catch (RuntimeException e) {
            System.out.println("test button: " + e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.show("sdk-2-after-test", sample.getWindow().getDecorView());
    }
}
