package com.velbedor.light.shadow.magician.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The speed dial draws its ring and needle, and animates the needle to a new value (bytes/1024 on the dial). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedTestViewTest {

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /** The pixel on the needle's axis, 40 px from the centre, with the needle turned by the given angle from straight up. */
    private static int needle(SpeedTestView dial, float turn) {
        // Each call draws the whole view into a fresh bitmap.
        Bitmap frame = Bitmap.createBitmap(dial.getMeasuredWidth(), dial.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(frame));
        // Sample point 1.75 px left of the centre line and 40 px above the centre.
        float[] p = {dial.centerX - 1.75f, dial.centerY - 40};
        Matrix m = new Matrix();
        // The point is turned about the dial's centre; with y pointing down, positive degrees turn
        // it clockwise.
        m.setRotate(turn, dial.centerX, dial.centerY);
        m.mapPoints(p);
        return frame.getPixel(Math.round(p[0]), Math.round(p[1]));
    }

    @Test
    public void needleAnimatesToTheValue() {
        SpeedTestView dial = new SpeedTestView(RuntimeEnvironment.getApplication());
        // The width is exactly 400; a height spec of 0 is UNSPECIFIED, which leaves the height to
        // the view.
        dial.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        dial.layout(0, 0, dial.getMeasuredWidth(), dial.getMeasuredHeight());
        // The height is the width minus 50 dp; at density 1 that is 350.
        assertEquals(400 - dial.dpToPx(50), dial.getMeasuredHeight());
        // At -120 degrees, the arc starts 120 degrees left of straight up and spans 240 degrees.
        assertEquals(Color.WHITE, needle(dial, -120));   // 0 sits at the start of the arc

        // 51200 bytes / 1024 gives 50 on the dial.
        dial.setCreditValue(51200);
        // 400 ms lets the needle animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(50f, dial.creditValue, 0f);
        // 50 ends the sixth of eight 29-degree bands: 1 + 6 * 29 = 175 degrees along the 240-degree arc
        assertEquals(175f, dial.valueToAngle(50), 0f);
        // 175 - 120 = 55 degrees right of straight up.
        assertEquals(Color.WHITE, needle(dial, 175 - 120));
        assertNotEquals(Color.WHITE, needle(dial, -120));

        dial.setCreditValue(-1);   // below the minimum: ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(50f, dial.creditValue, 0f);

        // the shown value is compared after scaling: the same value again stays still, a raw 50 moves the needle
        dial.setCreditValue(51200);
        // 51200 scales to 50, which equals the current value, so no animation starts.
        assertFalse(dial.animator.isRunning());
        dial.setCreditValue(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A raw 50 scales to 50 / 1024, about 0.0488.
        assertEquals(50 / 1024f, dial.creditValue, 1e-6f);
    }
}
