/*
 * A Glide BitmapTransformation that first center-crops to the requested size, then rounds each
 * corner with the radius unless setExceptCorner marked it square. Glide caches by equals, hashCode
 * and updateDiskCacheKey, which all derive from one key string of the ID, the radius and the four
 * flags, so instances with equal settings share cached results.
 */
package com.velbedor.light.shadow.magician.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the image to the target size and rounds its corners by a radius in
 * pixels; corners set by setExceptCorner stay square.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "com.velbedor.light.shadow.magician.util.CornerTransform";

    private final float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * true keeps that corner square.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Call before the transform is handed to Glide; the flags feed the cache key, so changing
        // them later changes equals and hashCode.
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // roundedCorners takes the radii clockwise from the top left, so the bottom-right flag
        // comes before the bottom-left one here.
        return TransformationUtils.roundedCorners(pool, cropped,
                exceptLeftTop ? 0 : radius,
                exceptRightTop ? 0 : radius,
                exceptRightBottom ? 0 : radius,
                exceptLeftBottom ? 0 : radius);
    }

    private String key() {
        // E.g. radius 8 with only the top-left corner square gives the ID followed by
        // 8.0truefalsefalsefalse.
        return ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
