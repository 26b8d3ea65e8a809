/*
 * Reads RoundTextView attributes into fields, then builds a view background on request.
 * applyBackground shapes normalDrawable and pressedDrawable through applyGradient or applySolid.
 * It installs them as a StateListDrawable keyed on the pressed state, or, for a solid color with
 * ripple enabled on Lollipop and later, as a RippleDrawable. Pressed colors use Integer.MAX_VALUE
 * to mean unset, and then the normal color is reused. The constructor only reads attributes, so
 * the view must call applyBackground itself, while the setters change a field and rebuild at once.
 */
package app.sticker.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;

public class RoundTextHelper {

    /**
     * Both drawables are reused on every applyBackground call, so each rebuild reshapes the same
     * objects.
     */
    public GradientDrawable normalDrawable = new GradientDrawable();
    public GradientDrawable pressedDrawable = new GradientDrawable();
    public View view;
    public Context context;

    // 배경
    public int backgroundColor;
    /**
     * Gradient mode is chosen only when both gradient colors are nonzero, so the Color.TRANSPARENT
     * default, which is 0, falls back to a solid background.
     */
    public int gradientStart;
    public int gradientEnd;
    /**
     * This and the other pressed colors default to Integer.MAX_VALUE, which is read as unset; an
     * attribute set to exactly that value is treated the same way.
     */
    public int pressedColor;
    public int pressedGradientStart;
    public int pressedGradientEnd;

    // 외곽
    public int cornerRadius;
    /**
     * Per-corner radii as x,y pairs in top-left, top-right, bottom-right, bottom-left order,
     * shared by both drawables.
     */
    public float[] cornerRadii = new float[8];

    // 테두리
    public int strokeWidth, strokeColor, pressedStrokeColor;
    /**
     * A dash width of 0 draws a solid stroke.
     */
    public int dashWidth,dashGap;

    // 텍스트
    public int pressedTextColor;

    // 기타
    public boolean checked;
    public boolean checkable;
    public boolean rippleEnabled;

    /**
     * Corner radii in pixels; if any one is above 0, these override cornerRadius for all four
     * corners.
     */
    public int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    /**
     * 뷰와 컨텍스트를 보관하고 속성을 읽어 들입니다.
     */
    public RoundTextHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;

        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Dimensions come back as pixel sizes, so a cornerRadius from XML is already in pixels,
        // unlike setCornerRadius, which takes dp. The array is recycled at the end, so no read may
        // follow that call.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        backgroundColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.TRANSPARENT);
        gradientStart = ta.getColor(R.styleable.RoundTextView_rv_gradientStart, Color.TRANSPARENT);
        gradientEnd = ta.getColor(R.styleable.RoundTextView_rv_gradientEnd, Color.TRANSPARENT);
        pressedColor = ta.getColor(R.styleable.RoundTextView_rv_pressedColor, Integer.MAX_VALUE);
        pressedGradientStart = ta.getColor(R.styleable.RoundTextView_rv_pressedGradientStart, Integer.MAX_VALUE);
        pressedGradientEnd = ta.getColor(R.styleable.RoundTextView_rv_pressedGradientEnd, Integer.MAX_VALUE);

        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);

        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT);
        pressedStrokeColor = ta.getColor(R.styleable.RoundTextView_rv_pressedStrokeColor, Integer.MAX_VALUE);

        dashWidth= ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_dashWidth, 0);
        dashGap= ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_dashGap, 0);
        pressedTextColor = ta.getColor(R.styleable.RoundTextView_rv_pressedTextColor, Integer.MAX_VALUE);

        checked = ta.getBoolean(R.styleable.RoundTextView_rv_checked, false);
        checkable = ta.getBoolean(R.styleable.RoundTextView_rv_checkable, false);

        topLeftRadius= ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_topLeftRadius, 0);
        topRightRadius= ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_topRightRadius, 0);
        bottomLeftRadius= ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_bottomLeftRadius, 0);
        bottomRightRadius= ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_bottomRightRadius, 0);
        // Ripple stays on unless the attribute turns it off.
        rippleEnabled= ta.getBoolean(R.styleable.RoundTextView_rv_rippleEnabled, true);

        ta.recycle();
    }

    /**
     * 둥근 모서리와 스트로크 설정을 적용하여 배경을 구성합니다.
     */
    @SuppressLint("ObsoleteSdkInt")
    public void applyBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // In this branch a gradient still gets a plain state list without a ripple; only the solid
        // case uses RippleDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
            // applyRipple
            if (gradientStart != 0 && gradientEnd != 0) {
                applyGradient(normalDrawable, gradientStart, gradientEnd, strokeColor);

                // The negated attribute matches any state set that lacks pressed, so this entry
                // supplies the normal look.
                drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                // && binds tighter than ||, so a pressed stroke color alone is enough to add the
                // pressed layer. Any pressed value left unset falls back to its normal color.
                if (pressedGradientStart != Integer.MAX_VALUE && pressedGradientEnd != Integer.MAX_VALUE ||
                        pressedStrokeColor != Integer.MAX_VALUE) {
                    applyGradient(pressedDrawable,
                            pressedGradientStart == Integer.MAX_VALUE ? gradientStart : pressedGradientStart,
                            pressedGradientEnd == Integer.MAX_VALUE ? gradientEnd : pressedGradientEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                view.setBackground(drawable);
            } else {
                applySolid(normalDrawable, backgroundColor, strokeColor);
                // The ripple shows the pressed color in the pressed, focused or activated state,
                // and normalDrawable is the content layer under it.
                RippleDrawable rippleDrawable = new RippleDrawable(
                        createColorStateList(backgroundColor, pressedColor),
                        normalDrawable,
                        null
                );
                view.setBackground(rippleDrawable);
            }

        } else {
            if (gradientStart != 0 && gradientEnd != 0) {
                applyGradient(normalDrawable, gradientStart, gradientEnd, strokeColor);
                drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                if (pressedGradientStart != Integer.MAX_VALUE && pressedGradientEnd != Integer.MAX_VALUE ||
                        pressedStrokeColor != Integer.MAX_VALUE) {
                    applyGradient(pressedDrawable,
                            pressedGradientStart == Integer.MAX_VALUE ? gradientStart : pressedGradientStart,
                            pressedGradientEnd == Integer.MAX_VALUE ? gradientEnd : pressedGradientEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            } else {
                applySolid(normalDrawable, backgroundColor, strokeColor);

                drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                // Solid mode adds a pressed layer when either a pressed fill or a pressed stroke
                // color is set; e.g. with only pressedStrokeColor set, the pressed look keeps the
                // normal fill and uses the new stroke.
                if (pressedColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    applySolid(pressedDrawable,
                            pressedColor == Integer.MAX_VALUE ? backgroundColor : pressedColor,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            }

            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }

        // TextColor for pressed state. 만약 텍스트의 눌림 색상을 별도로 지정했다면 적용한다.
         if(view instanceof TextView) {
               if (pressedTextColor != Integer.MAX_VALUE) {
                    TextView tv= (TextView) view;
                    ColorStateList colorList = tv.getTextColors();
                    ColorStateList newTextColor = new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_pressed},
                                    new int[]{android.R.attr.state_pressed},
                            },
                            new int[]{colorList.getDefaultColor(), pressedTextColor}
                    );
                    tv.setTextColor(newTextColor);
                }

        }

    }

    /**
     * 그라디언트 배경에 둥근 모서리를 적용합니다.
     */
    public final void applyGradient(GradientDrawable gradient, int gradientStartColor, int gradientEndColor, int strokeColor) {
        gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradient.setColors(new int[]{gradientStartColor, gradientEndColor});

        // Any nonzero per-corner radius switches to per-corner mode, where corners left at 0 are
        // square; e.g. topLeftRadius 8 with cornerRadius 16 rounds only the top-left corner, by 8.
        if (topLeftRadius > 0 || topRightRadius >0 || bottomRightRadius >0 || bottomLeftRadius>0) {
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
            gradient.setCornerRadii(cornerRadii); // 네 모서리 각기 다른 Radius 있으면 corner radius 보다 우선 적용된다.
        } else {
            gradient.setCornerRadius(cornerRadius);
        }

        gradient.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    /**
     * 단색 배경에 둥근 모서리를 적용합니다.
     */
    public final void applySolid(GradientDrawable solid, int solidColor, int strokeColor) {
        solid.setColor(solidColor);

        // This follows the same corner rule as applyGradient; both write the shared cornerRadii
        // array before handing it to the drawable.
        if (topLeftRadius > 0 || topRightRadius >0 || bottomRightRadius >0 || bottomLeftRadius>0) {
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
            solid.setCornerRadii(cornerRadii); // 네 모서리에 각기 다른 radius가 있으면 corner radius 보다 우선 적용된다.
        } else {
            solid.setCornerRadius(cornerRadius);
        }

        solid.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    /**
     * Marked for Honeycomb because state_activated exists only from API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final ColorStateList createColorStateList(int normal, int pressed) {
        // Entries are matched in order, and the empty spec in last place catches every other
        // state, so pressed, focused and activated all get the pressed color; e.g. a focused,
        // unpressed view takes entry 1.
        int[] colors = new int[]{pressed, pressed, pressed, normal};
        int[][] states = new int[4][];
        int i = 0;

        // pressed
        states[i] = new int[]{android.R.attr.state_pressed};
        i++;

        // focused
        states[i] = new int[]{android.R.attr.state_focused};
        i++;

        // activated
        states[i] = new int[]{android.R.attr.state_activated};
        i++;

        // default
        states[i] = new int[]{};

        return new ColorStateList(states, colors);
    }

    /**
     * dp 단위를 픽셀 단위로 변환합니다.
     */
    public int dpToPx(float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; e.g. 10 dp at
        // density 2.75 gives 27.5, which becomes 28.
        return (int) ((dp * metrics.density) + 0.5f);
    }

    /**
     * Rebuilds at once; the new color becomes the solid fill and, with ripple, the non-pressed
     * ripple color.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        applyBackground();
    }
    /**
     * Takes dp, converts it to pixels and rebuilds; any per-corner radius above 0 still overrides
     * it.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
        applyBackground();
    }

    public boolean getCheckable() {
        return checkable;
    }

    public boolean getChecked() {
        return checked;
    }


}
