/*
 * Robolectric tests of MainActivity's bottom tabs and Back handling. Tapping ll_three shows
 * MeFragment and hides HomeFragment, and ll_two does the reverse; each tap is followed by a looper
 * idle. MeFragment's list grows from the SharedPreUtils templates entry when the tab is shown
 * again. Back pressed twice inside the window finishes the activity.
 */
package com.velbedor.light.shadow.magician.ui.home;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.ui.mine.MeFragment;
import com.velbedor.light.shadow.magician.util.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home and mine tabs switch (mine reloads its list); Back twice within 2 s exits. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private MainActivity home;

    @Before
    public void start() {
        SPUtils.getInstance().clear(); // Blankj keeps its SharedPreferences across tests in one JVM
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Picks the first fragment of the given class among those the fragment manager holds, or
        // null when none is added.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndMineReloads() throws Exception {
        tap(R.id.ll_three);
        MeFragment mine = fragment(MeFragment.class);
        assertFalse(mine.isHidden());
        assertTrue(fragment(HomeFragment.class).isHidden());
        assertTrue(home.findViewById(R.id.ll_three).isSelected());
        // The mine tab starts with an empty list.
        assertEquals(0, mine.getDataList().size());

        // The saved entry points to a real file created here. The list only grows after switching
        // away and back, which shows mine reloads each time it is shown.
        File picture = new File(home.getFilesDir(), "saved.png");
        assertTrue(picture.createNewFile());
        SharedPreUtils.getInstance().setDataList("templates", Collections.singletonList(picture.getPath()));
        tap(R.id.ll_two);
        assertFalse(fragment(HomeFragment.class).isHidden());
        assertTrue(mine.isHidden());
        assertFalse(home.findViewById(R.id.ll_three).isSelected());

        tap(R.id.ll_three);
        assertFalse(mine.isHidden());
        assertEquals(1, mine.getDataList().size());
    }

    @Test
    public void backOnceToastsTwiceExits() {
        // The first Back only shows a toast, and a second one right after it finishes the
        // activity.
        home.onBackPressed();
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAfterTheTwoSecondWindowOnlyToastsAgain() throws Exception {
        home.onBackPressed();
        Thread.sleep(2100); // the window is measured on the wall clock
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // After more than 2 s the second Back only toasts again, two toasts in all. It opens a new
        // window, which the third Back closes.
        assertEquals(2, ShadowToast.shownToastCount());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
