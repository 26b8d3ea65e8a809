/*
 * Draws a speed dial: a gradient arc over 240 degrees, nine scale labels from 0 to 100 placed on
 * an inner circle, and a needle turned to the current value. onMeasure sets the geometry that
 * onDraw and getLabelPosition read: the centre, the arc bounds, the label circle and its radius.
 * Drawing therefore relies on a measure pass having run first. setCreditValue scales its input by
 * 1/1024 and animates the shared creditValue field, invalidating the view on each frame. onDraw
 * maps that value to an arc angle through valueToAngle, a piecewise-linear scale that gives each
 * pair of neighbouring labels an equal slice of the arc.
 */
package com.velbedor.light.shadow.magician.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SpeedTestView extends View {
    public static final int colorWhite = Color.parseColor("#ffffff");
    public static final int colorBlue = Color.parseColor("#ff5894f0");
    /**
     * Angles are canvas degrees, clockwise from the positive x axis. The arc starts at lower left
     * (150), passes the top at 270 and ends at lower right (390, that is 30).
     */
    public int startAngle = 150;
    public int sweepAngle = 240;
    public int padding;
    public float inset;
    public int strokeWidth;

    public int minValue = 0;
    public float creditValue = 0;
    public RectF arcBounds;
    public Paint arcPaint;
    /**
     * Degrees trimmed from each end of the sweep before it is split into label steps; integer
     * division of (240 - 2) / 8 gives 29 degrees per step.
     */
    public int arcInset = 1;
    public float labelBaseline;
    public ValueAnimator animator;
    public int leftLabelOffset
            = dpToPx(93);
    public int rightLabelOffset
            = dpToPx(93);
    public RectF innerRect;
    public Paint textPaint;
    /*刻度线的宽度*/
    public int scaleStrokeWidth;
    /*指针的路径*/
    public Path needlePath;
    /*外圆的半径*/
    public int outerRadius;
    /*文本的颜色*/
    public int translucentWhite = Color.parseColor("#1affffff");
    public int opaqueWhite = Color.parseColor("#ffffffff");

    /**
     * ARGB colours for the arc gradient: both are white, with alpha rising from 0x4B to 0xB3.
     */
    public int[] gradientColors = {0x4BFFFFFF, 0xB3FFFFFF};
    public float centerX;
    public float centerY;
    /**
     * Nine labels give eight equal angular steps. Index 4, "10", is drawn straight up, and
     * valueToAngle interpolates linearly between neighbouring entries.
     */
    public String[] scaleLabels = {"0", "1", "2", "5", "10", "25", "50", "75", "100"};

    public SpeedTestView(Context context) {
        this(context, null);
    }

    public SpeedTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        // Puts the view on a software layer once, for its whole life.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strokeWidth = dpToPx(8);
        scaleStrokeWidth = dpToPx(1);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        arcPaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(translucentWhite);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(10));

        arcBounds = new RectF();
        innerRect = new RectF();
        needlePath = new Path();
        dialRect = new RectF();
    }

    public double getCreditValue() {
        return creditValue;
    }

    /**
     * Creates the formatter on first use and keeps it in dateFormat. The result is today's date as
     * year-month-day behind a fixed label.
     */
    private String getFormatTimeStr() {
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        return String.format("评估时间:%s", dateFormat.format(new Date()));
    }

    public SimpleDateFormat dateFormat;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update listener from writing creditValue and invalidating after the
        // view leaves the window.
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*画最外面的圆环*/
        arcPaint.setColor(colorWhite);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        /*画渐变圆环*/
        SweepGradient sweepGradient
                = new SweepGradient(centerX, centerY, gradientColors, null);
        //这个rotate方法会旋转sweepGradient，|centerX|,|centerY|为旋转时的坐标点
        Matrix matrix = new Matrix();
        // A SweepGradient starts at 0 degrees and runs clockwise, so a 149-degree rotation puts
        // its first colour just before the arc start. The arc covers 240 of the gradient's 360
        // degrees and grows more opaque toward its end.
        matrix.setRotate(startAngle - 1, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        arcPaint.setShader(sweepGradient);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

        // Angle along the arc, from 0 up to about 240; both the label colours and the needle
        // rotation read it.
        float progressSweep = valueToAngle((float) getCreditValue());
        arcPaint.setAlpha(255);
        arcPaint.setColor(colorWhite);

        // Same step math as valueToAngle (238 / 8 = 29), so the labels and the needle share one
        // scale.
        int sweep = sweepAngle - arcInset * 2;
        int arcLevel = sweep / 8;
        arcPaint.setStrokeWidth(scaleStrokeWidth);
        // Clears the gradient so the needle, which is filled later with this same paint, is drawn
        // without it.
        arcPaint.setShader(null);
        canvas.save();
        arcPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(progressSweep >= arcInset + 4 * arcLevel ? Color.WHITE : colorWhite);
        {
            // Label "10" is the middle label and sits straight up, at canvas angle 270; it turns
            // white once the needle reaches its value, 1 + 4 * 29 = 117 degrees along the arc.
            PointF labelPositionF = getLabelPosition(reverseDegree(270), scaleLabels[4]);
            canvas.drawText(scaleLabels[4], labelPositionF.x, labelPositionF.y, textPaint);
        }
        {
            for (int i = 0; i < 4; i++) {
                int arcSweep = i * arcLevel + arcInset;
                arcPaint.setTextAlign(Paint.Align.CENTER);
                // Left-side labels sit 4 - i steps anticlockwise of the top. For i = 0 that is 270
                // - 4 * 29 = 154, just past the arc start at 150. Each label is compared against
                // its own value angle, i * 29 + 1.
                int labelAngle = 270 - (4 - i) * arcLevel;
                textPaint.setColor(progressSweep >= arcSweep ? Color.WHITE : colorWhite);
                String label = scaleLabels[i];
                PointF labelPositionF
                        = getLabelPosition(reverseDegree(labelAngle), label);
                canvas.drawText(label, labelPositionF.x, labelPositionF.y, textPaint);
            }
        }
        canvas.restore();
        canvas.save();
        {

            // Starts at the value angle of label "10", so each step lands on the next label's value.
            float progress = arcInset + 4 * arcLevel;
            for (int i = 0; i < 4; i++) {
                progress += arcLevel;
                textPaint.setColor(progressSweep >= progress ? Color.WHITE : colorWhite);
                String label = scaleLabels[i + 4 + 1];
                // Right-side labels step clockwise from the top to 299, 328, 357 and 386 degrees.
                // reverseDegree turns 386 into -26, which getLabelPosition handles in its last
                // branch.
                int labelAngle = (270 + arcLevel * (i + 1));
                PointF labelPositionF = getLabelPosition(reverseDegree(labelAngle), label);
                canvas.drawText(label, labelPositionF.x, labelPositionF.y, textPaint);
            }
        }
        canvas.restore();
        canvas.save();
        // The needle path points straight up (canvas 270), so it is turned by the arc angle minus
        // 120. Value 0 gives -120, aiming it at the arc start at 150; value 10 gives 117 - 120 =
        // -3. The save and restore keep this rotation off anything drawn afterwards.
        canvas.rotate(progressSweep - sweepAngle / 2f, centerX, centerY);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(Color.WHITE);
        needlePath.reset();
        // Traces a thin tapered quad from 63 dp above the centre down to the centre. Its top edge
        // is 2 dp wide and its base 8 dp, with both sitting slightly left of centreX.
        needlePath.moveTo(centerX, (centerY - dpToPx(63)));
        needlePath.rLineTo(-dpToPx(3), 0);
        needlePath.rLineTo(-dpToPx(3), dpToPx(63));
        needlePath.rLineTo(dpToPx(8), 0);
        needlePath.rLineTo(-dpToPx(3), -dpToPx(63));
        needlePath.close();
        canvas.drawPath(needlePath, arcPaint);
        arcPaint.setShader(null);
        canvas.restore();
    }

    public RectF dialRect;
    public int radius;

    /**
     * Returns a text position on a circle of the given radius around the centre of dialRect, for a
     * counter-clockwise angle in degrees with y pointing up. sin already carries the sign for y,
     * and the branches differ only in the sign put on |cos| for x, which matches cos's own sign in
     * each quadrant. Angles outside 0..270, such as -26, fall into the last branch and land right
     * of centre. The vertical centre uses width because dialRect is square.
     */
    public final PointF getLabelPosition(double labelAngle, String text) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        float x = 0;
        float y = 0;
        if (labelAngle <= 90 && labelAngle >= 0) {
            y = dialRect.top + dialRect.width() / 2f
                    - (float) (Math.sin(Math.toRadians(labelAngle)) * radius);
            x = dialRect.left + dialRect.width() / 2f
                    + (float) Math.abs(Math.cos(Math.toRadians(labelAngle)) * radius);
        } else if (labelAngle > 90 && labelAngle <= 180) {
            y = dialRect.top + dialRect.width() / 2f
                    - (float) (Math.sin(Math.toRadians(labelAngle)) * radius);
            x = dialRect.left + dialRect.width() / 2f
                    - (float) Math.abs(Math.cos(Math.toRadians(labelAngle)) * radius);
        } else if (labelAngle > 180 && labelAngle <= 270) {
            y = dialRect.top + dialRect.width() / 2f
                    - (float) (Math.sin(Math.toRadians(labelAngle)) * radius);
            x = dialRect.left + dialRect.width() / 2f
                    - (float) Math.abs(Math.cos(Math.toRadians(labelAngle)) * radius);
        } else {
            y = dialRect.top + dialRect.width() / 2f
                    - (float) (Math.sin(Math.toRadians(labelAngle)) * radius);
            x = dialRect.left + dialRect.width() / 2f
                    + (float) Math.abs(Math.cos(Math.toRadians(labelAngle)) * radius);
        }
        // Shifting down by the text's bounds height puts the label just below the computed point;
        // textPaint centres it horizontally.
        return new PointF(x, y + rect.height());
    }


    /**
     * Maps a dial value to degrees along the arc. It finds the segment between two neighbouring
     * labels, then adds the 1-degree inset, plus 29 for each full segment before it, plus the
     * fraction across the current segment. For 7.5: 1 + 3 * 29 + 29 * 2.5 / 5 = 102.5. Zero and
     * negative values give 0, and 100 gives 233.
     */
    public final float valueToAngle(float value) {
        double angle = 0;
        if (value <= 0) {
            return (float) angle;
        }

        int sweep = sweepAngle - arcInset * 2;
        int arcLevel = sweep / 8;
        //value  0-1:1
        if (value <= 1) {
            angle += arcInset;
            angle += arcLevel * ((value - 0) / (1.0 - 0));
            return (float) angle;
        } else if (value <= 2) {
            //value  1-2:1
            angle += arcInset;
            angle += arcLevel;
            angle += arcLevel * ((value - 1) / (2.0 - 1));
            return (float) angle;
        } else if (value <= 5) {
            //value  2-5:1
            angle += arcInset;
            angle += arcLevel * 2;
            angle += arcLevel * ((value - 2) / (5.0 - 2));
            return (float) angle;
        } else if (value <= 10) {
            //value  5-10:1
            angle += arcInset;
            angle += arcLevel * 3;
            angle += arcLevel * ((value - 5) / (10.0 - 5));
            return (float) angle;
        } else if (value <= 25) {
            //value 10-25:1
            angle += arcInset;
            angle += arcLevel * 4;
            angle += arcLevel * ((value - 10) / (25.0 - 10));
            return (float) angle;
        } else if (value <= 50) {
            //value 25-50:1
            angle += arcInset;
            angle += arcLevel * 5;
            angle += arcLevel * ((value - 25) / (50.0 - 25));
            return (float) angle;
        } else if (value <= 75) {
            //value 50-75:1
            angle += arcInset;
            angle += arcLevel * 6;
            angle += arcLevel * ((value - 50) / (75.0 - 50));
            return (float) angle;
        } else if (value <= 100) {
            //value 75-100:1
            angle += arcInset;
            angle += arcLevel * 7;
            angle += arcLevel * ((value - 75) / (100.0 - 75));
            return (float) angle;
        }
        return sweep;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the largest of the four paddings on every side so the square dial stays centred.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));

        setPadding(padding, padding, padding, padding);

        inset = padding;

        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        float textHeight = Math.abs(textMetrics.top);
        labelBaseline = inset + strokeWidth + textHeight + dpToPx(10);

        int desiredWidth = dpToPx(220);

        int width = View.resolveSize(desiredWidth, widthMeasureSpec);

        outerRadius = (width - padding * 2) / 2;

        // Set view size
        setMeasuredDimension(width, width - dpToPx(50));
        // Centre y uses the width, not the height: the dial is laid out in a width-sized square,
        // and the measured height is 50 dp shorter, trimming the area below the arc's two ends. At
        // a width of 220 dp the view is 170 dp tall and the centre sits at 110 dp.
        centerX = centerY = getMeasuredWidth() / 2f;

        // A stroke is centred on its path, so insetting by half the stroke width keeps the whole
        // stroke inside the padded square.
        arcBounds.set(inset + strokeWidth / 2,
                inset + strokeWidth / 2,
                getMeasuredWidth() - inset - strokeWidth / 2,
                getMeasuredWidth() - inset - strokeWidth / 2);

        innerRect.set(inset + strokeWidth,
                inset + strokeWidth,
                getMeasuredWidth() - inset - strokeWidth,
                getMeasuredWidth() - inset - strokeWidth);

        arcPaint.setTextSize(spToPx(10));

        // Labels sit on a circle 25 dp inside the arc's path. At 220 dp wide, with no padding and
        // an 8 dp stroke, dialRect spans 29 to 191 dp and the radius is 81 dp.
        dialRect.set(inset + strokeWidth / 2 + dpToPx(25),
                inset + strokeWidth / 2 + dpToPx(25),
                getMeasuredWidth() - inset - strokeWidth / 2 - dpToPx(25),
                getMeasuredWidth() - inset - strokeWidth / 2 - dpToPx(25));
        radius = (int) (dialRect.width() / 2);
    }


    /**
     * Ignores values below minValue and values whose scaled form equals the current creditValue.
     * Otherwise any running animation is cancelled first, so only the new animator writes
     * creditValue.
     */
    public void setCreditValue(float value) {
        if (creditValue == (float) (value / 1024.0) || value < minValue) {
            return;
        }
        float oldCreditValue = creditValue;
        // The incoming value is divided by 1024 before it reaches the dial, so a value of 51200
        // animates toward 50; the guard above compares that scaled value with the one shown.
        float creditValue = (float) (value / 1024.0);
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        // Animates over 300 ms from whatever the dial shows now, even mid-animation, to the new
        // target.
        animator = ObjectAnimator
                .ofFloat(oldCreditValue, creditValue).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The local creditValue shadows the field, hence the explicit SpeedTestView.this.
                SpeedTestView.this.creditValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Uses the system display metrics rather than the view's context; the int cast truncates the
     * scaled size.
     */
    public final int spToPx(int sp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    /**
     * Needs no instance state, so it also works in the field initialisers that run before the
     * constructor body. Truncation applies here too: at density 2.75, 3 dp gives 8.25 and so 8 px.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    // Converts a clockwise canvas angle into the counter-clockwise angle used for label placement
    public final double reverseDegree(double sweepDegree) {
        // For example, canvas angle 154 becomes 206, which getLabelPosition places at lower left.
        return 360.0 - sweepDegree;
    }
}
