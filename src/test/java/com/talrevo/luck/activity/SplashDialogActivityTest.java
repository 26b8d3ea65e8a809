package com.talrevo.luck.activity;

import android.app.Application;
import android.os.Looper;

import com.anythink.core.api.PlaceholderAds;
import com.talrevo.base.data.YRequest;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.mode.YLuckRelevantEntry;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the policy's show switch on, SplashDialogActivity runs SplashFlow and finishes when the splash path
 * ends. The policy keys its positions by placeholders (as the stand-in server does), while SplashFlow looks
 * them up by hidden strings, so the path ends without an ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashDialogActivityTest {
    /**
     * Two positions whose ids are checked at the end: neither may have a ready ad once the flow
     * has ended.
     */
    private static final List<YBean> POSITIONS = Arrays.asList(
            new YBean(1, "b000000000021", "splash_first"), new YBean(1, "b000000000022", "splash_second"));

    @Test
    public void showSwitchRunsTheSplashFlowUntilItEnds() {
        // MMKV has to be initialised before saveSwitchData stores the policy and before the
        // activity reads it.
        MMKV.initialize(RuntimeEnvironment.getApplication());

        YRequest.INSTANCE.saveSwitchData(new YLuckRelevantEntry(false, false, POSITIONS));
        // With the show switch off the activity stays open, so the flow does not run.
        SplashDialogActivity off = Robolectric.buildActivity(SplashDialogActivity.class).setup().get();
        assertFalse(off.isFinishing());

        YRequest.INSTANCE.saveSwitchData(new YLuckRelevantEntry(true, false, POSITIONS));
        SplashDialogActivity on = Robolectric.buildActivity(SplashDialogActivity.class).setup().get();
        // The activity is already finishing straight after setup, before the clock is advanced.
        assertTrue(on.isFinishing());
        // Ten seconds of main-looper time let any timers set by the flow fire before the ready
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(PlaceholderAds.isReady("b000000000021") || PlaceholderAds.isReady("b000000000022"));
    }
}
