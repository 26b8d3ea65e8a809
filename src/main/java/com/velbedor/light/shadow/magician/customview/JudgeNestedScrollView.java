/*
 * ScrollView that declines all nested scrolling and judges for itself when to claim a drag. It
 * totals horizontal and vertical movement since the down event and intercepts only a mostly
 * vertical drag past the touch slop. setNeedScroll can switch both interception and its own touch
 * handling off.
 */
package com.velbedor.light.shadow.magician.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * @Description 嵌套滚动视图
 */
public class JudgeNestedScrollView extends ScrollView {

    public float xDistance, yDistance, lastX, lastY;
    public boolean isNeedScroll = true;
    public int touchSlop;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is in pixels, scaled for this display's density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart at each down event, so movement from an earlier gesture cannot
                // count toward interception.
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute steps add up. A drag of 3 px right then 3 px left gives xDistance 6,
                // even though the finger ends where it began.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                Log.e("======", "xDistance ："+xDistance+"---yDistance:"+yDistance+"---isNeedScroll=="+isNeedScroll);
                // intercept only a mostly vertical drag beyond the touch slop
                return xDistance < yDistance && yDistance >= touchSlop && isNeedScroll;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!isNeedScroll){
            // While scrolling is disabled this view consumes nothing and leaves the gesture to
            // other views.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setNeedScroll(boolean needScroll) {
        isNeedScroll = needScroll;
    }
}
