package com.talrevo.base.ypaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;
import com.talrevo.base.ywall.ybean.YWallMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** The live wallpaper's engine draws the preview image or the system wallpaper; a real surface posts YWallMsg(4369). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = YOLiveWPTest.SystemWallpaper.class)
public class YOLiveWPTest {
    /**
     * The system's current wallpaper. Robolectric's own WallpaperManager shadow cannot load on SDK 35
     * (it names android.app.wallpaper.WallpaperDescription, an SDK 36 class), so this one replaces it.
     */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        /**
         * Static, so tearDown clears it. getDrawable returns null in a test that never sets it.
         */
        static Drawable current;

        @Implementation
        protected Drawable getDrawable() {
            return current;
        }
    }

    private final List<YWallMsg> posted = new ArrayList<>();

    @Subscribe
    public void onWall(YWallMsg msg) {
        posted.add(msg);
    }

    /** The surface the system would hand the engine: frames land in a bitmap. */
    static class Surface extends BaseSurfaceHolder {
        /**
         * The same 200x300 size the wrapper is given in run().
         */
        final Bitmap frame = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        int posts;

        /**
         * Every frame draws into one bitmap, so the last frame stays readable after it is posted.
         */
        @Override public Canvas lockCanvas() { return new Canvas(frame); }
        /**
         * Counts the frames that are handed back. Each test expects exactly one per surface.
         */
        @Override public void unlockCanvasAndPost(Canvas canvas) { posts++; }
        @Override public void onUpdateSurface() { }
        @Override public void onRelayoutContainer() { }
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public boolean isCreating() { return false; }
        @Override public void setKeepScreenOn(boolean on) { }
    }

    /** Creates the engine as the system does and attaches it (preview or real) to a surface of ours. */
    private Surface run(boolean preview) throws Exception {
        // setupService creates the service and calls its onCreate.
        YOLiveWP service = Robolectric.setupService(YOLiveWP.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        Object wrapper = ReflectionHelpers.callConstructor(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"),
                from(WallpaperService.class, service), from(WallpaperService.class, service),
                from(IWallpaperConnection.class, null), from(IBinder.class, null), from(int.class, 2013),
                from(boolean.class, preview), from(int.class, 200), from(int.class, 300),
                from(Rect.class, new Rect()), from(int.class, 0), from(int.class, 1), from(WallpaperInfo.class, null));
        // the wrapper queues its own attach to the window manager: drop it, the test is the window manager here
        ((Handler) ReflectionHelpers.getField(ReflectionHelpers.getField(wrapper, "mCaller"), "mH")).removeCallbacksAndMessages(null);
        // The engine reads its preview flag and size from the wrapper through this field.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        Surface surface = new Surface();
        // lockCanvas calls from the engine now land on our Surface.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", surface);
        // Creating the surface draws and posts one frame.
        engine.onSurfaceCreated(surface);
        return surface;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The drawable is static and would otherwise leak into the next test.
        SystemWallpaper.current = null;
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void drawsPreviewOrWallpaperAndReportsARealSurface() throws Exception {
        EventBus.getDefault().register(this);
        Bitmap system = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        system.eraseColor(Color.RED);
        SystemWallpaper.current = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), system);

        Surface preview = run(true);
        assertEquals(1, preview.posts);
        // The preview shows its own image: neither the system red nor left transparent.
        assertNotEquals(Color.RED, preview.frame.getPixel(100, 150));
        assertNotEquals(0, preview.frame.getPixel(100, 150));
        assertTrue("a preview is not the set wallpaper", posted.isEmpty());

        Surface real = run(false);
        assertEquals(1, real.posts);
        // The 10x10 system bitmap is stretched over the whole frame, so the centre pixel is red.
        assertEquals(Color.RED, real.frame.getPixel(100, 150));
        assertEquals(1, posted.size());
        assertEquals(4369, posted.get(0).getTypeCode());
    }

    @Test
    public void aWallpaperWithoutABitmapStillSetsUpAndPostsEachFrame() throws Exception {
        // a colour wallpaper has no size to copy: the preview still fills the screen, the real surface is still posted
        SystemWallpaper.current = new ColorDrawable(Color.RED);
        Surface preview = run(true);
        assertNotEquals(0, preview.frame.getPixel(100, 150));
        assertEquals(1, run(false).posts);
    }
}
