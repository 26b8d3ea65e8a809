package com.talrevo.base.ywall;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.talrevo.luck.mergedep.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start shows the finger-guide toast and re-shows it every 2.8 s until a system-dialog close or stop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerGuidePaperCallbackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * The broadcast reaches the receiver only when the main looper is drained.
     */
    private void closeDialogs(String reason) {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True while the guide's receiver for dialog-close broadcasts is registered.
     */
    private boolean watching() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof FingerGuidePaperCallback.MenuWatcherReceiver);
    }

    private void waitCycle() {
        // One re-show period of 2.8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
    }

    @Test
    public void guideRepeatsUntilHomeKey() throws Exception {
        FingerGuidePaperCallback guide = new FingerGuidePaperCallback(app);
        guide.start();
        // start() shows the first toast at once, not after a period.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(watching());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        assertTrue(toast.getView().findViewById(R.id.lottie_finger_guide) instanceof LottieAnimationView);

        waitCycle();
        assertEquals(2, ShadowToast.shownToastCount());
        LottieAnimationView lottie = ShadowToast.getLatestToast().getView().findViewById(R.id.lottie_finger_guide);
        // Waits up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && lottie.getComposition() == null; i++) {   // parsed on Lottie's own thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the finger_guide animation loaded", lottie.getComposition());
        // its placeholder art shows in the toast's view, laid out as a wrap_content toast window lays it out:
        // the -105dp bottom margin leaves the frame 55dp tall, and the orange disc's top shows in it
        View view = ShadowToast.getLatestToast().getView();
        // Measured unbounded in both directions, as a wrap_content window measures it.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        assertEquals(Color.rgb(255, 153, 0), frame.getPixel(80, view.getHeight() - 1));

        // a dialog closing for any other reason (or none) leaves the guide up
        closeDialogs("globalactions");
        closeDialogs("");
        waitCycle();
        // Count 1 from start() and 2 from the first cycle, so 3 here shows the two closes did not
        // stop the cycle.
        assertEquals(3, ShadowToast.shownToastCount());

        closeDialogs("homekey");
        // A "homekey" close sets the flag and unregisters the receiver in the same delivery.
        assertTrue(guide.dismissed);
        assertFalse(watching());
        // Two full periods with no new toast show the pending re-show was cancelled.
        waitCycle();
        waitCycle();
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void stopEndsTheGuide() {
        FingerGuidePaperCallback guide = new FingerGuidePaperCallback(app);
        guide.start();
        guide.stop();
        assertFalse(watching());
        waitCycle();
        assertEquals(1, ShadowToast.shownToastCount());
        // the receiver is gone: a later close broadcast reaches nothing
        closeDialogs("recentapps");
        // stop() does not set dismissed.
        assertFalse(guide.dismissed);
    }
}
