/*
 * Robolectric tests of the picture picker activity. Each test seeds MediaRows with files under the
 * app's files directory and opens the picker with an intent carrying a type extra. It then drives
 * the picker through its RecyclerView items, the sure button and the take-photo button. The static
 * open and tap helpers are shared with QBTakeCamActivityTest, which reaches the picker from its
 * gallery button. Both helpers let the main looper run 100 ms so the list is on screen before
 * assertions. Permissions are granted in setUp before the media rows are installed, and Koin is
 * stopped after every test so no Koin context outlives it.
 */
package com.velbedor.light.shadow.magician.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.adapter.QBChoosePictureAdapter;
import com.velbedor.light.shadow.magician.bean.QBChoosePicture;
import com.velbedor.light.shadow.magician.dialog.QBPermissionsTipDialogD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The picker lists the media store's pictures newest first, selects one and hands it on; it can take a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QBSelectPictureActivityTest {
    /**
     * The two storage permissions and the camera permission. Every test here grants all three, the
     * denial test then revokes only the first two, and QBTakeCamActivityTest reuses the array.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Pictures are written under the application's files directory so that added rows point to
     * real files. A row whose file is missing is expected to be skipped.
     */
    private final File dir = app.getFilesDir();
    /**
     * Recreated in setUp for each test. Tests read its queries counter and its DATA column to see
     * what the picker loaded and what got inserted.
     */
    private MediaRows media;

    @Before
    public void setUp() {
        // Granted before any picker opens, so the permission request path is taken only where a
        // test denies permissions itself.
        shadowOf(app).grantPermissions(PERMISSIONS);
        media = MediaRows.install();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * Runs the activity through its full setup lifecycle, then advances the main looper by 100 ms
     * so work queued during creation has run before the test reads the list. It is static so the
     * camera test can open the picker with the very intent the camera started.
     */
    static QBSelectPictureActivity open(Intent intent) {
        QBSelectPictureActivity picker = Robolectric.buildActivity(QBSelectPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return picker;
    }

    /**
     * The type extra goes through unchanged to the screen the picker opens next, as the first test
     * checks with type 2.
     */
    private QBSelectPictureActivity open(int type) {
        return open(new Intent(app, QBSelectPictureActivity.class).putExtra("type", type));
    }

    /**
     * Clicks the iv_pic image inside the holder rather than the row itself, then runs the looper
     * 100 ms. findViewHolderForAdapterPosition returns null for a position that is not laid out,
     * so the position must be on screen.
     */
    static void tap(QBSelectPictureActivity picker, int position) {
        RecyclerView rv = picker.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_pic).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reads the adapter's data rather than the views, so it reports the loaded order even for
     * items not bound to a view.
     */
    private static List<String> urls(QBSelectPictureActivity picker) {
        List<String> urls = new ArrayList<>();
        for (QBChoosePicture p : ((QBChoosePictureAdapter) ((RecyclerView) picker.findViewById(R.id.rv)).getAdapter()).getData()) urls.add(p.getUrl());
        return urls;
    }

    /**
     * The label's text carries the selection state: one text when nothing is chosen, another once
     * one picture is.
     */
    private static String count(Activity picker) {
        return ((TextView) picker.findViewById(R.id.tv_choose_number)).getText().toString();
    }

    /**
     * Returns the drawable resource id the sure button's background was created from, which tells
     * the enabled style from the disabled one.
     */
    private static int sureBackground(Activity picker) {
        return shadowOf(picker.findViewById(R.id.tv_sure).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsNewestFirstSelectsOneAndConfirms() throws Exception {
        // Five rows go in, oldest first, and only three survive. The row without a file and the
        // text file are dropped, while the mixed-case extensions PNG and jpeg are kept, giving
        // newest, middle, oldest.
        String oldest = media.add(dir, "a.jpg");
        media.addRow(new File(dir, "gone.jpg").getPath()); // no file: skipped
        media.add(dir, "note.txt"); // not a picture: skipped
        String middle = media.add(dir, "b.PNG");
        String newest = media.add(dir, "c.jpeg");
        QBSelectPictureActivity picker = open(2);
        assertEquals(Arrays.asList(newest, middle, oldest), urls(picker));
        // A single query shows that holding three permissions leads to one load, not one per
        // permission.
        assertEquals("one load for the three granted permissions", 1, media.queries);

        // With nothing chosen, the sure button only shows a toast and starts no activity.
        picker.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast(); // Blankj ToastUtils: a Toast with its own view
        assertEquals("未选择照片", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Tapping position 1, the middle picture, selects it: the count label changes and the sure
        // button gets the enabled background. A second tap on the same item returns both to the
        // empty state.
        tap(picker, 1);
        assertEquals("已选择1项", count(picker));
        assertEquals(R.drawable.bg_sure_enabled, sureBackground(picker));
        tap(picker, 1); // tapping it again clears it
        assertEquals("未选择照片", count(picker));
        assertEquals(R.drawable.bg_sure_disabled, sureBackground(picker));
        // Choosing position 2 and then position 0 leaves one selection, position 0. That is the
        // newest picture, the one later handed on as imageUri.
        tap(picker, 2);
        tap(picker, 0); // another one replaces the choice
        assertEquals("已选择1项", count(picker));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.findViewById(R.id.tv_sure).performClick();
        // The picker starts QBPictureHcActivity with the chosen path and the unchanged type, then
        // finishes itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QBPictureHcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(newest, next.getStringExtra("imageUri"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void takePhotoInsertsTheShotAndReloadsTheList() throws Exception {
        // The camera is started for a result and its shot is fed back to the picker. The shot must
        // then be inserted after the old row and come first in the reloaded list.
        String old = media.add(dir, "a.jpg");
        QBSelectPictureActivity picker = open(5);
        // Selecting the only picture first lets the test show that returning from the camera
        // clears the selection.
        tap(picker, 0);
        picker.findViewById(R.id.iv_take_photo).performClick();
        // The camera start is taken from the activity's for-result queue. Clearing the
        // application's started list makes the later null check see only starts made after this
        // point.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(app).clearNextStartedActivities();
        assertEquals(QBTakeCamActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(-1, request.intent.getIntExtra("type", 0)); // type 5 goes to the camera as -1

        // The camera is opened with the picker's own intent, so it takes the type -1 path: it
        // returns a result instead of starting the effect screen.
        QBTakeCamActivity cam = QBTakeCamActivityTest.open(request.intent);
        String shot = QBTakeCamActivityTest.shoot(cam);
        cam.findViewById(R.id.tv_take_camera_use).performClick();
        assertTrue(cam.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        assertEquals(shot, shadowOf(cam).getResultIntent().getStringExtra("imageUri"));
        assertNull(shadowOf(app).getNextStartedActivity()); // the camera returns the shot instead

        // Feeding the camera's result intent back to the picker reproduces the round trip without
        // a real activity stack.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cam).getResultIntent());
        // The shot row is appended after the existing one and the selection resets at once. The
        // list only shows the shot first after the looper runs another second.
        assertEquals(Arrays.asList(old, shot), media.column(MediaStore.Images.Media.DATA));
        assertEquals("未选择照片", count(picker));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(shot, old), urls(picker));
    }

    @Test
    public void storageDeniedCameraGrantedListsNothingAndShowsTheTip() throws Exception {
        media.add(dir, "a.jpg");
        // With storage denied but the camera granted, opening the picker starts the system
        // permission request.
        shadowOf(app).denyPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        QBSelectPictureActivity picker = open(1);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // Answers every permission the request names with DENIED, in the same order, in the extras
        // the platform's result intent uses.
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        shadowOf(Looper.getMainLooper()).idle();
        // Zero queries shows the list is never loaded when storage is refused, rather than loaded
        // and then emptied.
        assertEquals(0, media.queries);
        assertEquals(Collections.emptyList(), urls(picker));
        assertTrue(ShadowDialog.getLatestDialog() instanceof QBPermissionsTipDialogD);
    }

    @Test
    public void aShotTheMediaStoreRejectsStillReloadsTheList() throws Exception {
        String old = media.add(dir, "a.jpg");
        QBSelectPictureActivity picker = open(1);
        tap(picker, 0);
        picker.findViewById(R.id.iv_take_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        // rejectInserts makes the store refuse the insert, so the shot exists as a file but never
        // gets a row.
        media.rejectInserts = true;
        String shot = media.add(dir, "shot.png"); // the file only: the store keeps no row

        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("imageUri", shot));
        assertEquals("未选择照片", count(picker));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two queries: one on opening and one after the result, even though the insert failed. The
        // reload therefore still lists only the old picture.
        assertEquals(2, media.queries);
        assertEquals(Arrays.asList(old), urls(picker));
    }
}
