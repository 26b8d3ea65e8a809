package com.velbedor.light.shadow.magician.customview;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The scroll view takes over only mostly-vertical drags past the touch slop, and only while scrolling is on. */
@RunWith(RobolectricTestRunner.class)
public class JudgeNestedScrollViewTest {

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    private static boolean event(JudgeNestedScrollView view, int action, float x, float y) {
        // Down time and event time are 0, and meta state is 0.
        return view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A fresh gesture from (100, 100) to (100 + dx, 100 + dy): whether the view intercepts its move. */
    private static boolean drag(JudgeNestedScrollView view, float dx, float dy) {
        // Every drag starts with a down, which resets the accumulated distance.
        event(view, MotionEvent.ACTION_DOWN, 100, 100);
        return event(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
    }

    @Test
    public void interceptsOnlyMostlyVerticalDragsPastTheSlop() {
        JudgeNestedScrollView view = new JudgeNestedScrollView(RuntimeEnvironment.getApplication());
        int slop = view.touchSlop;
        assertTrue(slop > 0);
        // 3 px sideways and exactly one slop down is intercepted, so reaching the slop is enough.
        assertTrue(drag(view, 3, slop));
        assertTrue(drag(view, 0, -slop - 5));
        assertFalse(drag(view, 0, slop - 1));           // short of the slop
        assertFalse(drag(view, slop + 5, slop + 2));    // more sideways than vertical
        // distances add up within a gesture (in absolute steps) and restart on the next down
        event(view, MotionEvent.ACTION_DOWN, 100, 100);
        // Half a slop down is not enough yet.
        assertFalse(event(view, MotionEvent.ACTION_MOVE, 100, 100 + slop / 2f));
        // Moving back to the start adds another half slop in absolute terms, for a total of one
        // slop, so it is intercepted.
        assertTrue(event(view, MotionEvent.ACTION_MOVE, 100, 100));
        assertFalse(drag(view, 0, slop / 2f));

        view.setNeedScroll(false);
        // Even three slops straight down are refused while scrolling is off.
        assertFalse(drag(view, 0, slop * 3));
        // onTouchEvent refuses even the down while scrolling is off.
        assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
    }
}
