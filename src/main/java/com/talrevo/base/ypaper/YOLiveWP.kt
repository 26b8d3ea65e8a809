/*
 * Runs a live wallpaper that paints a static bitmap stretched to the screen size. Each engine
 * loads two bitmaps when it is constructed: a bundled preview image and the current system
 * wallpaper. drawFrame uses the first in preview mode and the second otherwise. Frames are drawn
 * when the surface is created and whenever it becomes visible again. A non-preview engine also
 * posts a YWallMsg carrying typeCode on the default EventBus when its surface is created.
 */
package com.talrevo.base.ypaper

import ad.luck.res.R
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import android.view.WindowManager
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.ywall.ybean.YWallMsg
import java.io.InputStream
import java.lang.reflect.Method
import org.greenrobot.eventbus.EventBus

class YOLiveWP:WallpaperService() {
    companion object {
        /**
         * This is a var on the companion, so each engine posts whatever value it holds when its
         * surface is created.
         */
        var typeCode= 4369

    }
    override fun onCreateEngine(): Engine? {
        return WallpaperEngine(this)
    }

    override fun onCreate() {

        super.onCreate()
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * A null stream returns null, and an OutOfMemoryError while decoding is swallowed, which also
     * yields null.
     */
    private fun getDefaultWallpaper(input: InputStream?): Bitmap? {
        var out: Bitmap? = null
        input?.let {
            try {
                out = BitmapFactory.decodeStream(input, null, BitmapFactory.Options())
            } catch (e: OutOfMemoryError) {
            }
            return out
        }
        return out
    }
    private fun getDraw(wp: YOLiveWP): Bitmap? {
        var wall = WallpaperManager.getInstance(wp.applicationContext)
        var cls: Class<*> = wall.javaClass
        // If the instance is a subclass, the lookup moves one level up, so the declared non-public
        // method of WallpaperManager itself is found.
        if (cls.name != "android.app.WallpaperManager") {
            cls = cls.superclass
        }
        val methods = cls.declaredMethods
        for (method in methods) {
            println("==============7$method")
        }
        var m: Method = cls.getDeclaredMethod(
            "openDefaultWallpaper",
            Context::class.java,
            java.lang.Integer.TYPE
        )
        m.setAccessible(true)
        // Opens the default wallpaper for the system slot; the result is cast to a nullable
        // InputStream and decoded by getDefaultWallpaper.
        val res = m.invoke(wall, wp.applicationContext, WallpaperManager.FLAG_SYSTEM)
        if (res != null) {
            println("==============7" + (res is InputStream))
        }
        return getDefaultWallpaper(res as InputStream?)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }


    inner class WallpaperEngine(service: YOLiveWP) : Engine() {
        private var screenWidth = 0
        private var screenHeight = 0
        private var wallpaperBitmap: Bitmap? = null
        private var bgPaint: Paint? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            drawFrame()

            // Preview engines draw but do not post, so only a non-preview surface sends the
            // message.
            if (!isPreview()) {
                EventBus.getDefault()
                    .post(YWallMsg(typeCode))
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)

        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // 此时判断壁纸是否可见
            if (visible) {
                // 绘制壁纸内容
                drawFrame()
            }
        }
        /**
         * Must stay above init: Kotlin runs property initializers and init blocks in textual
         * order, so moving this below init would reset the decoded preview to null.
         */
        private var previewBitmap: Bitmap? = null
        init {
            // An exception in this block skips the remaining steps, leaving bgPaint null and the
            // screen size at 0, which makes drawFrame's destination rect empty.
            try {
                previewBitmap=BitmapFactory.decodeResource(service.resources, R.mipmap.wallpaper_preview);

                var wallManager: WallpaperManager = WallpaperManager.getInstance(service.applicationContext)
                // A system wallpaper that can't be read or drawn leaves wallpaperBitmap null; the
                // paint and the screen size are still set up.
                wallpaperBitmap = try { drawableToBitmap(wallManager.drawable) } catch (e: Exception) { null }
                // When the bundled preview decodes to null, preview mode shows the system
                // wallpaper instead.
                if (previewBitmap == null) {
                    previewBitmap = wallpaperBitmap
                }

                bgPaint=Paint(Paint.ANTI_ALIAS_FLAG) // 创建画笔
                updateScreenSize()
            }catch (e: Exception){

            }
        }
        /**
         * Renders the drawable at its intrinsic size. Opaque drawables use RGB_565 at 2 bytes per
         * pixel and others use ARGB_8888 at 4. A 1080x2400 opaque wallpaper therefore takes about
         * 5.2 MB instead of 10.4 MB.
         */
        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) {
                return null
            }
            val srcWidth = drawable.intrinsicWidth
            val srcHeight = drawable.intrinsicHeight
            // createBitmap throws on a width or height of zero or less, for example a color
            // drawable with intrinsic size -1. The catch around its call in init absorbs that.
            val bitmap: Bitmap = Bitmap.createBitmap(
                srcWidth, srcHeight,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
            )
            val bitmapCanvas = Canvas(bitmap)
            drawable.setBounds(0, 0, srcWidth, srcHeight)
            drawable.draw(bitmapCanvas)
            return bitmap
        }
        /**
         * Stores the display size in pixels. getRealSize is called reflectively, and on any
         * Throwable getSize is used instead, which can leave out system decoration areas.
         */
        private fun updateScreenSize() {
            val windowManager =
                YBastApp.yApp.getSystemService(WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            try {
                //需要去反射调用了。
                val clazz = Class.forName("android.view.Display")
                val point = Point()
                val method: Method = clazz.getMethod("getRealSize", Point::class.java)
                method.invoke(display, point)
                screenWidth = point.x
                screenHeight = point.y
            } catch (e: Throwable) {
                // 反射失败时退回到getSize

                val point = Point()
                display.getSize(point)
                screenWidth = point.x
                screenHeight = point.y
            }
        }

        private fun drawFrame() {
            // The wallpaper bitmap is the one captured once in init; it is not reloaded here.
            var bitmap = when (isPreview) {
                false -> {
                    wallpaperBitmap

                }
                else -> {
                    previewBitmap
                }
            };
            val holder: SurfaceHolder = surfaceHolder
            //Canvas对象由surface提供
            try {
                val canvas: Canvas? = holder.lockCanvas()
                // lockCanvas returns null when the surface is not ready, and the frame is then
                // skipped.
                if (canvas != null) {
                    try {
                        // A null bitmap throws here. The catch below handles it; the canvas is
                        // still unlocked and posted.
                        val src = Rect(0, 0, bitmap!!.width, bitmap.height)// 指定要截取的bitmap的区域
                        // The whole bitmap is scaled into the screen rect without keeping its
                        // aspect ratio; a 1080x1920 bitmap on a 1080x2400 screen is stretched 1.25
                        // times vertically.
                        val dst = Rect(  0, 0,  screenWidth,screenHeight);
                        canvas.drawBitmap(bitmap,src,dst,bgPaint)
                    } finally {
                        // Runs even if drawing throws, so a locked canvas is always released and
                        // posted.
                        holder.unlockCanvasAndPost(canvas)
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

}
