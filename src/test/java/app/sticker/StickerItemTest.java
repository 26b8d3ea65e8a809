package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.*;

/** A sticker is placed, moved, scaled, rotated and flipped, hit-tested and drawn with its four handles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerItemTest {

    @After
    public void stopKoin() {
        // Stops the global Koin context so the next test begins without one.
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A 100x50 sticker, red left half and blue right half, centred at (100, 100). */
    private static StickerItem place() {
        StickerItem item = new StickerStyle();
        item.contentBitmap = solid(100, 50, Color.RED);
        Canvas c = new Canvas(item.contentBitmap);
        // The clip limits drawColor to x 50..99, leaving x 0..49 red.
        c.clipRect(50, 0, 100, 50);
        c.drawColor(Color.BLUE);
        item.center.set(100, 100);
        // At scale 1 the box is 100x50, so halfDiagonal = √(50² + 25²) ≈ 55.9.
        item.setScale(1f);
        item.deleteIcon = solid(20, 20, Color.RED);
        item.rotateIcon = solid(20, 20, Color.GREEN);
        item.flipIcon = solid(120, 120, Color.BLUE);   // larger than the others: each handle is measured by its own icon
        item.scaleIcon = solid(20, 20, Color.YELLOW);
        return item;
    }

    @Test
    public void stickerDrawsMovesFlipsAndHitsItsHandles() {
        StickerItem item = place();
        Bitmap out = solid(300, 300, Color.TRANSPARENT);
        // The box spans x 50..150 and y 75..125. x 70 falls in the red half and x 130 in the blue
        // half.
        item.drawContent(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(70, 100));
        assertEquals(Color.BLUE, out.getPixel(130, 100));

        item.flipHorizontal = true;
        // The centre moves to (150, 150), giving a box of x 100..200 and y 125..175. The flip puts
        // blue on the left.
        item.move(50, 50);
        out.eraseColor(Color.TRANSPARENT);
        item.drawContent(new Canvas(out));
        assertEquals(Color.BLUE, out.getPixel(120, 150));
        assertEquals(Color.RED, out.getPixel(180, 150));
        assertTrue(item.containsPoint(190, 170));
        assertFalse(item.containsPoint(90, 100));

        // each handle hits at the centre of the icon draw() puts outside its corner of the box
        out.eraseColor(Color.TRANSPARENT);
        item.draw(new Canvas(out));
        PointF[] corners = {item.getDeletePoint(), item.getRotatePoint(), item.getFlipPoint(), item.getScalePoint()};
        // Outward direction per corner: delete top-left, rotate top-right, flip bottom-right,
        // scale bottom-left.
        int[] sx = {-1, 1, 1, -1}, sy = {-1, -1, 1, 1};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Bitmap[] icons = {item.deleteIcon, item.rotateIcon, item.flipIcon, item.scaleIcon};
        for (int i = 0; i < 4; i++) {
            float x = corners[i].x + sx[i] * icons[i].getWidth() / 2f, y = corners[i].y + sy[i] * icons[i].getHeight() / 2f;
            // The 4 px step keeps the sample inside the icon after truncation to int.
            assertEquals("icon " + (i + 1), colors[i], out.getPixel((int) x + 4, (int) y + 4));
            // Handle ids 1..4 follow the order of the arrays above.
            assertTrue("handle " + (i + 1), item.isHandleHit(x, y, i + 1));
            assertFalse("handle " + (i + 1), item.isHandleHit(x + 60, y, i + 1));
        }
    }

    @Test
    public void scaleHasAMinimumAndHitsFollowRotation() {
        StickerItem item = place();
        item.setScale(0.4f);   // 50 px * 0.4 = 20 px: too small, ignored
        assertEquals(1f, item.getScale(), 0f);
        assertEquals(55.9f, item.halfDiagonal, 0.1f);
        item.setScale(0.5f);   // 25 px: the smallest side allowed
        assertEquals(0.5f, item.getScale(), 0f);
        // Half of 55.9, since both sides halve.
        assertEquals(27.95f, item.halfDiagonal, 0.1f);
        // The box is now 200x100 at (100, 100): x 0..200, y 50..150.
        item.setScale(2f);

        // 200x100 box at (100, 100): wide before rotation, tall after
        assertTrue(item.containsPoint(190, 100));
        assertFalse(item.containsPoint(100, 180));
        item.setRotation(90);
        assertFalse(item.containsPoint(190, 100));
        assertTrue(item.containsPoint(100, 180));
        item.setRotation(45);
        // (160, 160) lies about 85 px along the long axis (limit 100) and 0 px across it. (160,
        // 40) lies about 85 px across it (limit 50).
        assertTrue(item.containsPoint(160, 160));
        assertFalse(item.containsPoint(160, 40));

        // the lasso is even-odd: the notch of a concave outline is outside
        LassoPolygon u = new LassoPolygon(Arrays.asList(new PointF(0, 0), new PointF(30, 0), new PointF(30, 30),
                new PointF(20, 30), new PointF(20, 10), new PointF(10, 10), new PointF(10, 30), new PointF(0, 30)));
        assertTrue(u.contains(5, 20));
        assertFalse(u.contains(15, 20));
        assertTrue(u.contains(25, 20));
        // An empty outline contains no point.
        assertFalse(new LassoPolygon(Arrays.<PointF>asList()).contains(0, 0));
    }
}
