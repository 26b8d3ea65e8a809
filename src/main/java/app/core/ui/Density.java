/*
 * Converts dp to pixels, rounding half up: 10 dp at density 2.75 gives 28.
 */
package app.core.ui;

public class Density {
    public static float density = 1.0f;

    public static int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }
}
