/*
 * Copies the waypoints into parallel x and y arrays and tests whether a point lies inside the
 * closed polygon they form, using even-odd ray casting.
 */
package app.sticker;

import android.graphics.PointF;
import android.util.Log;

import java.util.List;

public class LassoPolygon {
    public float[] xs;
    public float[] ys;
    public int count=0;

    public LassoPolygon(List<PointF> waypoints) {
        count=  waypoints.size();
        xs=  new float[ count];
        ys= new float[ count];
        for(int i=0;i<count;i++){
            xs[i]= waypoints.get(i).x;
            ys[i]= waypoints.get(i).y;
        }

        Log.d("lasso","lasso size:"+count);
    }

    // Return true if the point (x,y) is inside the polygon.
    public boolean contains( float x, float y) {
        boolean oddNodes= false;
        // j trails i, so the closing edge from the last vertex back to the first is tested too. An
        // edge toggles the flag when it straddles y and its crossing lies left of x. The straddle
        // test keeps ys[j]-ys[i] nonzero.
        for (int i=0, j= count-1; i< count; j=i++)
            if ((       ys[i]< y && ys[j]>=y ||      ys[j]< y && ys[i]>=y) &&
                    ( xs[i]+(y-ys[i])/(ys[j]-ys[i])*(xs[j]-xs[i])<x))
                oddNodes= !oddNodes;

        return oddNodes;
    } }
