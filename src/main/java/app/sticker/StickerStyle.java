/*
 * Extends StickerItem with a frame angle, a border color and paint, and border and lock flags; the
 * constructor only creates the border paint.
 */
package app.sticker;

import android.graphics.Color;
import android.graphics.Paint;

public class StickerStyle extends StickerItem {
    public int frameAngle=90;

    public int borderColor= Color.BLACK;  // default frame color

    public Paint borderPaint;
    public boolean showBorder=false;
    public boolean locked= false;

    public StickerStyle() {
        borderPaint= new Paint();
    }
}
