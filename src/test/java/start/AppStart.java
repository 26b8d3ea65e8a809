/*
 * Walks the launch flow the way a launcher does: consent dialog, agree, splash, then home. It
 * records each screen with Screens.show. start turns a recorded intent into a running activity and
 * is also used by SdkStart.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;


import com.velbedor.light.shadow.magician.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.Screens;
import testsupport.StandIn;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a launcher does, agrees to the consent dialog and goes on to the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void launch() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher);
        // Runs the posted work so the consent dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        Screens.show("1-consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.tv_agree).performClick();
        // Two seconds of looper time let the splash post its intent for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.show("2-splash", splash.getWindow().getDecorView());
        // Robolectric only records started activities, so the home screen is built from the
        // recorded intent.
        Activity home = start(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.show("3-home", home.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component name; the cast is unchecked, and the name is
        // printed to trace the flow in the test output.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("-> " + type.getName());
        return activity;
    }
}
