package com.talrevo.luck.main;

import android.app.Application;
import android.os.Looper;

import com.anythink.core.api.PlaceholderAds;
import com.talrevo.luck.mergedep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sample screen initialises the ad SDK. Its test button builds a LuckSource for an interstitial, whose type check parses a
 * hidden string; with no decoder the click stops there, and no ad is loaded or shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {
    @Test
    public void testButtonStopsWhereTheHiddenTypeIdIsParsed() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The exception comes straight out of performClick; nothing on the click path catches it.
        NumberFormatException e = assertThrows(NumberFormatException.class, () -> screen.findViewById(R.id.test).performClick());
        assertEquals("For input string: \"lqOVL7SkMR0F2TIXql6Suw==\"", e.getMessage());
        // The first frame outside java.* is the method that called the parser.
        StackTraceElement parser = Arrays.stream(e.getStackTrace())
                .filter(f -> !f.getClassName().startsWith("java.")).findFirst().get();
        assertEquals("com.talrevo.luck.ads.LuckSource.requestStandardSource",
                parser.getClassName() + "." + parser.getMethodName());

        // Ten seconds of looper time let any delayed load run before checking that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(PlaceholderAds.isReady("YOUR_PLACEMENT_ID"));
        assertFalse(screen.isFinishing());
        // The click started no other activity.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
