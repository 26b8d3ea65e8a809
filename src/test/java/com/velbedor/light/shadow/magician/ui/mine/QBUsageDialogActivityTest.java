/*
 * Checks, after setup, that the usage activity's window sits at the bottom at full width and
 * content height. It also checks that its frame animation is running on frame 0, has moved to
 * frame 1 after 500 ms of looper time, and stops once the activity is destroyed.
 */
package com.velbedor.light.shadow.magician.ui.mine;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velbedor.light.shadow.magician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The usage-instructions screen docks at the bottom and plays its frame animation. */
@RunWith(RobolectricTestRunner.class)
public class QBUsageDialogActivityTest {
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void docksAtTheBottomAndPlaysItsFrames() {
        ActivityController<QBUsageDialogActivity> controller = Robolectric.buildActivity(QBUsageDialogActivity.class).setup();
        Activity screen = controller.get();
        WindowManager.LayoutParams lp = screen.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, lp.height);

        AnimationDrawable frames = (AnimationDrawable) ((ImageView) screen.findViewById(R.id.iv_usage_anim)).getDrawable();
        assertTrue(frames.isRunning());
        // assertSame compares drawable identity, so the check is on which frame object is current,
        // not on how the frames look.
        assertSame(frames.getFrame(0), frames.getCurrent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Frame 1 is current after 500 ms, so frame 0 lasts at most 500 ms.
        assertSame(frames.getFrame(1), frames.getCurrent());

        // destroy() alone, with no pause or stop before it, is enough to stop the animation.
        controller.destroy();
        assertFalse(frames.isRunning());
    }
}
