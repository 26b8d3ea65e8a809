package com.velbedor.light.shadow.magician.util

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils

/**
 * getRotateDegree gives -1 when the EXIF cannot be read; coerceAtLeast turns that into 0.
 */
object UploadingImageUtils {

    /**
     * The rotation in degrees (0, 90, 180, 270) the photo's EXIF orientation asks for; 0 when it
     * cannot be read.
     */
    fun readPictureDegree(path: String): Int = ImageUtils.getRotateDegree(path).coerceAtLeast(0)

    /**
     * The bitmap turned clockwise by the given degrees around its centre.
     */
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap =
        ImageUtils.rotate(bitmap, degrees, bitmap.width / 2f, bitmap.height / 2f)
}
