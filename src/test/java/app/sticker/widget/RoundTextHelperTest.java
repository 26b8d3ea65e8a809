/*
 * Checks that RoundTextHelper.applyBackground turns rv_ attribute sets into a TextView's
 * background and text colours. Each case builds an attribute set, passes it to apply(), then reads
 * the background in a chosen state through in() and casts the selected child to GradientDrawable.
 * Dash width and gap have no public getter, so they are read by reflection from the drawable's
 * constant state. The three cases are a solid state list without ripple, a gradient state list
 * with no pressed entry, and a solid shape wrapped in a RippleDrawable.
 */
package app.sticker.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

/** RoundTextHelper builds a view's state background (solid, gradient or ripple) from the RoundTextView attributes. */
@RunWith(RobolectricTestRunner.class)
public class RoundTextHelperTest {
    /**
     * State sets handed to setState: PRESSED selects the pressed entry of a state list, and the
     * empty NORMAL set selects the entry an unpressed view shows.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};

    /**
     * Stops the global Koin context after each test, so the next test's application does not find
     * one already running.
     */
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * The text colour is set to black before the helper runs, so a later check can tell the
     * untouched default colour apart from the pressed colour the helper adds.
     */
    private static TextView apply(AttributeSet attrs) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setTextColor(Color.BLACK);
        new RoundTextHelper(view, view.getContext(), attrs).applyBackground();
        return view;
    }

    /**
     * setState changes the shared background object, so the state read last is the one left on the
     * view; getCurrent returns the child that the state list picked.
     */
    private static Drawable in(Drawable background, int[] state) {
        background.setState(state);
        return background.getCurrent();
    }

    @Test
    public void backgroundsFollowTheAttributes() {
        // solid, ripple off: a pressed/normal state list with its own colours, corners and pressed text colour
        TextView solid = apply(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_backgroundColor, "#ff0000")
                .addAttribute(R.attr.rv_pressedColor, "#00ff00")
                .addAttribute(R.attr.rv_pressedTextColor, "#0000ff")
                .addAttribute(R.attr.rv_cornerRadius, "6px")
                .addAttribute(R.attr.rv_topLeftRadius, "9px")
                .addAttribute(R.attr.rv_strokeWidth, "2px")
                .addAttribute(R.attr.rv_dashWidth, "10px")
                .addAttribute(R.attr.rv_dashGap, "6px")
                .addAttribute(R.attr.rv_rippleEnabled, "false").build());
        GradientDrawable normal = (GradientDrawable) in(solid.getBackground(), NORMAL);
        assertEquals(Color.RED, normal.getColor().getDefaultColor());
        // Dimensions are given in px, so each value equals its raw pixel count whatever the
        // density: "10px" reads back as 10f.
        assertEquals(10f, (float) ReflectionHelpers.getField(normal.getConstantState(), "mStrokeDashWidth"), 0f);
        assertEquals(6f, (float) ReflectionHelpers.getField(normal.getConstantState(), "mStrokeDashGap"), 0f);
        // Once rv_topLeftRadius is set, the radii become an eight-float array of x,y pairs
        // (top-left, top-right, bottom-right, bottom-left): 9px fills only the first pair, and the
        // 6px rv_cornerRadius reaches none of the other corners.
        assertArrayEquals(new float[]{9, 9, 0, 0, 0, 0, 0, 0}, normal.getCornerRadii(), 0f);
        GradientDrawable pressed = (GradientDrawable) in(solid.getBackground(), PRESSED);
        assertEquals(Color.GREEN, pressed.getColor().getDefaultColor());
        // The default text colour stays the black set in apply(); only the pressed state takes
        // rv_pressedTextColor.
        assertEquals(Color.BLACK, solid.getTextColors().getDefaultColor());
        assertEquals(Color.BLUE, solid.getTextColors().getColorForState(PRESSED, 0));

        // gradient: start/end run left to right; with no pressed values there is no pressed layer
        TextView gradient = apply(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_gradientStart, "#ff0000")
                .addAttribute(R.attr.rv_gradientEnd, "#0000ff")
                .addAttribute(R.attr.rv_strokeWidth, "2px")
                .addAttribute(R.attr.rv_dashWidth, "10px")
                .addAttribute(R.attr.rv_dashGap, "6px")
                .addAttribute(R.attr.rv_cornerRadius, "6px").build());
        GradientDrawable grad = (GradientDrawable) in(gradient.getBackground(), NORMAL);
        assertEquals(10f, (float) ReflectionHelpers.getField(grad.getConstantState(), "mStrokeDashWidth"), 0f);
        assertEquals(6f, (float) ReflectionHelpers.getField(grad.getConstantState(), "mStrokeDashGap"), 0f);
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, grad.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, grad.getOrientation());
        // With no per-corner radius the uniform 6px rv_cornerRadius is kept.
        assertEquals(6f, grad.getCornerRadius(), 0f);
        // A single state shows that only the normal entry was added, because the set has no
        // pressed attributes.
        assertEquals(1, ((StateListDrawable) gradient.getBackground()).getStateCount());

        // solid with ripple on (the default): a ripple over the normal shape
        TextView ripple = apply(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_backgroundColor, "#ff0000")
                .addAttribute(R.attr.rv_pressedColor, "#00ff00").build());
        // rv_rippleEnabled is absent here, so the ripple is on; layer 0 of the RippleDrawable is
        // the normal red shape.
        RippleDrawable rd = (RippleDrawable) ripple.getBackground();
        assertEquals(Color.RED, ((GradientDrawable) rd.getDrawable(0)).getColor().getDefaultColor());
    }
}
