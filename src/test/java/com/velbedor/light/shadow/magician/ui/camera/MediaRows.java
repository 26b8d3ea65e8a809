/*
 * Acts as the media store for these tests: insert appends the given values to rows unless
 * rejectInserts is set, and query returns every row as an _ID and DATA cursor. Row ids are 1-based
 * in insertion order and match the ids insert answers with. query also counts its calls in
 * queries; delete and update change nothing and return 0.
 */
package com.velbedor.light.shadow.magician.ui.camera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for the tests: rows (path, mime type) in the order they were inserted. */
public class MediaRows extends ContentProvider {
    /**
     * The ContentValues exactly as inserted, in insertion order; query reads only their DATA
     * value.
     */
    final List<ContentValues> rows = new ArrayList<>();
    int queries;
    boolean rejectInserts; // a full or refusing store: insert keeps no row and answers null

    static MediaRows install() {
        // Robolectric creates the provider and registers it under the media store authority, so
        // resolver calls on MediaStore URIs reach this instance.
        return Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    /** Writes a small picture at dir/name and inserts its row (unless inserts are rejected). */
    String add(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Goes through insert, so a rejected insert leaves no row while the file is still written.
        addRow(file.getPath());
        return file.getPath();
    }

    void addRow(String path) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, path);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    List<String> column(String name) {
        List<String> out = new ArrayList<>();
        for (ContentValues v : rows) out.add(v.getAsString(name));
        return out;
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        queries++;
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        // Ids are position plus one, so the third row has _ID 3, the id insert answered with when
        // that row was added.
        for (int i = 0; i < rows.size(); i++) cursor.addRow(new Object[]{i + 1, rows.get(i).getAsString(MediaStore.Images.Media.DATA)});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (rejectInserts) return null;
        rows.add(values);
        // The list size right after adding is the new row's 1-based id.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
