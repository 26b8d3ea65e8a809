/*
 * Models one sticker: a bitmap placed by center, scale and rotation in degrees, with mirror flags
 * and four handle icons. updateBounds turns the scaled bitmap size into halfDiagonal and
 * baseAngle. pointAt combines those with rotation to give the delete, rotate, flip and scale
 * corners shared by draw, isHandleHit and containsPoint. drawContent renders the bitmap itself.
 * Until updateBounds runs with a bitmap set, halfDiagonal is 0 and every corner is the center.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * sticker view 바닥 오브젝트
 *
 */
public class StickerItem {

    public Point center = new Point();
    public float scale = 1f;
    /**
     * Touch distance in pixels from a handle icon's center that still counts as a hit.
     */
    public final int hitRadius=50;
    public Bitmap deleteIcon;
    public Bitmap rotateIcon;
    public Bitmap scaleIcon;
    public Bitmap flipIcon;


    public Bitmap contentBitmap;
    public Paint paint = new Paint();

    public float rotation;

    public boolean selected;
    public boolean visibleControls;

    /**
     * Distance from the center to a corner of the scaled bitmap, and that corner's angle in
     * degrees; both are set only by updateBounds.
     */
    public float halfDiagonal;
    public float baseAngle;

    public Canvas canvas=null;

    public boolean flipHorizontal;
    public boolean flipVertical;
    public int layer=0;

    public Point getCenter() {
        return center;
    }

    public Point getLocation() {
        return center;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public PointF getRotatePoint() {
        return pointAt(-baseAngle);
    }

    /**
     * Corners go in delete, rotate, flip, scale order, which at rotation 0 is top-left, top-right,
     * bottom-right, bottom-left, so the polygon traces the rotated rectangle without crossing
     * itself.
     */
    public boolean containsPoint(float x, float  y) {
        // The lasso waypoints
        List<PointF> waypoints= new ArrayList<>();
        waypoints.add( getDeletePoint());
        waypoints.add( getRotatePoint());
        waypoints.add(getFlipPoint());
        waypoints.add( getScalePoint());
        LassoPolygon boundaries= new LassoPolygon(waypoints);

        return boundaries.contains( x, y );
    }

    public void setRotation(float rotation) {
        this.rotation= rotation;
    }

    public void setScale(float scale) {
        // Refuses a scale that leaves either side under 25 pixels; e.g. a 100 px wide bitmap at
        // 0.2 gives 20, so the old scale stays. With no bitmap both sizes are 0 and no scale is
        // accepted.
        if(getContentWidth() *scale>=25 && getContentHeight() *scale>=25) {
            this.scale= scale;
            updateBounds();
        }
    }

    /**
     * Modes 1 to 4 pick the delete, rotate, flip or scale handle. Each branch measures from the
     * touch to the center of that icon as draw places it, and squaring removes the sign.
     */
    public boolean isHandleHit( float x, float y, int mode) {

        float dx=0;
        float dy=0;
        if(1==mode) {
            PointF op = getDeletePoint();
            dx = x - (op.x - deleteIcon.getWidth() / 2);
            dy = y - (op.y - deleteIcon.getHeight() / 2);
        }else if(2==mode){
            PointF op = getRotatePoint();
            dx = op.x - (x - rotateIcon.getWidth() / 2);
            dy = y - (op.y - rotateIcon.getHeight()/2);
        }else if(3==mode) {
            PointF op = getFlipPoint();
            dx = x -(op.x +flipIcon.getWidth() / 2);
            dy = y - (op.y +flipIcon.getHeight() / 2);
        }else if(4==mode) {
            PointF op = getScalePoint();
            dx = x - (op.x - scaleIcon.getWidth() / 2);
            dy = op.y - (y - scaleIcon.getHeight() / 2);
        }
        return Math.abs((float) Math.sqrt(dx * dx + dy * dy)) <= hitRadius;
    }

    public boolean getSelected() {
        return selected;
    }

    public void draw(Canvas canvas) {
        // Each icon sits outside its corner: delete up-left, rotate up-right, scale down-left,
        // flip down-right.
        PointF p0 = getDeletePoint();  // cross
        canvas.drawBitmap(deleteIcon, p0.x - deleteIcon.getWidth(), p0.y - deleteIcon.getHeight(), paint);
        PointF p1 = getRotatePoint();  // rotate
        canvas.drawBitmap(rotateIcon, p1.x, p1.y- rotateIcon.getHeight(), paint);
        PointF p2 = getScalePoint();  // scale
        canvas.drawBitmap(scaleIcon, p2.x - scaleIcon.getWidth(), p2.y, paint);
        PointF op3 = getFlipPoint();  // flip
        canvas.drawBitmap(flipIcon, op3.x , op3.y, paint);

        // Sixteen coordinates give four segments joining points half an icon out from each corner,
        // which frames the sticker.
        float r[]={p0.x,p0.y -deleteIcon.getHeight()/2, p1.x, p1.y- rotateIcon.getHeight()/2,
                p0.x -deleteIcon.getWidth()/2, p0.y,
                p2.x -scaleIcon.getWidth()/2, p2.y +scaleIcon.getHeight()/2,
                p2.x, p2.y +scaleIcon.getHeight()/2,
                op3.x +flipIcon.getWidth()/2, op3.y +flipIcon.getHeight()/2,
                p1.x +rotateIcon.getWidth()/2, p1.y,
                op3.x +flipIcon.getWidth()/2, op3.y +flipIcon.getHeight()/2
        };
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        canvas.drawLines(r, paint);
    }

    public boolean getVisibleControls() {
        return visibleControls;
    }

    /**
     * Angles are in degrees with y pointing down. Example: a 200x100 bitmap at scale 1 gives
     * halfDiagonal about 111.8 and baseAngle about 26.57, so at rotation 0 pointAt(baseAngle)
     * lands 100 right of and 50 below the center.
     */
    public final PointF pointAt(final float addedRotation) {
        final PointF p = new PointF();
        double angle = Math.PI * (rotation + addedRotation) / 180.0;
        p.x = getLocation().x + (float) (halfDiagonal * Math.cos(angle));
        p.y = getLocation().y + (float) (halfDiagonal * Math.sin(angle));
        return p;
    }

    public void move(int dx, int dy) {
        center.x = center.x + dx;
        center.y = center.y + dy;
        updateBounds();
    }

    public PointF getFlipPoint() {
        return pointAt(baseAngle);
    }

    /**
     * Mirrors the pixels into a new bitmap of the same size, unlike flipHorizontal, which mirrors
     * only while drawing; because the size is unchanged, the bounds stay valid.
     */
    public void flipContent(){
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        contentBitmap = Bitmap.createBitmap(contentBitmap, 0, 0, contentBitmap.getWidth(), contentBitmap.getHeight(), matrix, true);
    }

    public PointF getDeletePoint() {
        return pointAt(-180 + baseAngle);
    }

    public void drawContent( Canvas canvas) {
        // Scale, then rotation and mirroring, all act about the center because the bitmap is drawn
        // offset by half its size. The outer restore runs even when drawing throws an exception,
        // which returns the canvas to the caller's state.
        int saveCount= canvas.save();
        try {
            canvas.translate(center.x, center.y);
            canvas.scale(scale, scale);
            int save1 = canvas.save();
            canvas.rotate(rotation);
            int s = flipHorizontal ? -1 : 1;
            int s2 = flipVertical ? -1 : 1;
            canvas.scale(s, s2);
            canvas.drawBitmap(contentBitmap, -getContentWidth() / 2, -getContentHeight() / 2, paint);
            canvas.restoreToCount(save1);
        }catch(Exception e){
            e.printStackTrace();
        }
        canvas.restoreToCount(saveCount);
    }

    public void setSelected(boolean selected) {
        this.selected= selected;
    }
    public int getContentWidth() {
        return contentBitmap !=null?contentBitmap.getWidth():0;
    }

    public PointF getScalePoint() {
        return pointAt(-baseAngle+180);
    }

    public int getContentHeight() {
        return contentBitmap!=null?contentBitmap.getHeight():0;
    }

    public void updateBounds() {
        double dWidthHalf = scale * getContentWidth() / 2f;
        double dHeightHalf = scale * getContentHeight() / 2f;
        halfDiagonal = (float) Math.sqrt((dWidthHalf * dWidthHalf) + (dHeightHalf * dHeightHalf));
        baseAngle = (float)Math.toDegrees(Math.atan(dHeightHalf / dWidthHalf));
    }
}
