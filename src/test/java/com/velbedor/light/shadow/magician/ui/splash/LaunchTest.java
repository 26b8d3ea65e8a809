/*
 * Holds two launch tests, each started from the package's launcher intent. SPUtils is cleared
 * before each test and Koin stopped after it. The first test agrees to consent, then checks the 2
 * s delay before home, that a registration id appears, and that a later launch skips the dialog.
 * The second disagrees, checks that nothing starts and nothing is stored, and that the dialog
 * comes back.
 */
package com.velbedor.light.shadow.magician.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.talrevo.base.YSky;
import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.ui.home.MainActivity;
import com.velbedor.light.shadow.magician.util.MmkvUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lib.agreement.core.core.core.store.core.AgreementStore;
import testsupport.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** First launch asks for consent; agreeing registers with the SDK backend and goes home after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        SPUtils.getInstance().clear(); // Blankj keeps its SharedPreferences across tests in one JVM
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    private Activity launch() {
        // The intent comes from the manifest's launcher entry, as a home screen would send it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void agreeRegistersAndGoesHomeAfterTwoSeconds() throws Exception {
        StandIn.start();
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // The agreement is stored on the click itself, before any looper time passes.
        assertTrue(AgreementStore.INSTANCE.isAgreed());
        // Nothing starts at 1900 ms and MainActivity starts by 2050 ms, so home follows more than
        // 1.9 s and at most 2.05 s after agreeing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The registration id is filled only after network work, so it is polled with real sleeps
        // for up to about 10 s.
        for (int i = 0; i < 200 && YSky.getRegisterId().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(YSky.getRegisterId().isEmpty());

        // A later launch goes straight on.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesAndTheNextLaunchAsksAgain() {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        // 3 s is past the 2 s delay, so a null here shows no navigation was scheduled at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(MmkvUtil.getString("dst_chl")); // the SDK was not started
        assertFalse(AgreementStore.INSTANCE.isAgreed());

        launch();
        // A fresh launch after disagreeing shows the consent dialog again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
