package com.velbedor.light.shadow.magician.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * File and bitmap helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Writes the bitmap as a JPEG into the app's pictures folder and returns the file's absolute
     * path; null for a null bitmap or when writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // folder still allows saving.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result is ignored: an existing folder also reports false, and a real failure shows
        // when the stream opens.
        dir.mkdirs();
        // Named by milliseconds, so two saves in the same millisecond write one file and the later
        // one replaces the earlier.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is JPEG's highest. JPEG has no alpha, so transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null for null, empty or undecodable bytes.
     */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return ConvertUtils.bytes2Bitmap(bytes);
    }

    /**
     * Null for a blank path.
     */
    public static File getFileByPath(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileByPath(path);
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readFileByBytes(String path) {
        return FileIOUtils.readFile2BytesByStream(path);
    }

    public static File getRootPath() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The file path behind a file:// or content:// uri; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = UriUtils.uri2File(uri);
        return file != null ? file.getAbsolutePath() : null;
    }
}
