/*
 * One Robolectric test: after StandIn.start(), starting MainActivity must leave a non-null MMKV
 * access_token.
 */
package com.velbedor.light.shadow.magician.ui.home;

import android.os.Looper;

import com.velbedor.light.shadow.magician.util.MmkvUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen fetches the image API token and keeps it as MMKV access_token. */
@RunWith(RobolectricTestRunner.class)
public class HomeTokenTest {
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void homeStartKeepsTheIssuedToken() throws Exception {
        StandIn.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 200 times at 50 ms, about ten seconds, sleeping for real and idling the main
        // looper until the token is stored. The assertion after the loop fails if it never
        // arrives.
        for (int i = 0; i < 200 && MmkvUtil.getString("access_token") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(MmkvUtil.getString("access_token"));
    }
}
