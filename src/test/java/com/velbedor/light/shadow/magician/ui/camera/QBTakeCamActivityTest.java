/*
 * Robolectric tests of the camera activity, each opened with a type extra and isTake set to true.
 * They cover the usage tips counted in SPUtils, the flash and lens toggles, shutter, retake and
 * use, and which screen receives the shot. The shoot helper waits, with real sleeps and looper
 * idles, until the captured image view is visible, then returns the activity's saved file path.
 * The pixel helpers read that file to tell a mirrored frame from one kept as taken, and MediaRows
 * shows whether use inserted a row. open and shoot are static because QBSelectPictureActivityTest
 * drives the camera through them too.
 */
package com.velbedor.light.shadow.magician.ui.camera;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.dialog.QBTakeCameraUseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The camera (stand-in device) as HomeFragment opens it: tips, flash, lens, shutter, retake, use, gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QBTakeCamActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * Unlike the picker's helper, this runs only tasks already due on the main looper and does not
     * move the clock, so the first shot waits its own second.
     */
    static QBTakeCamActivity open(Intent intent) {
        QBTakeCamActivity cam = Robolectric.buildActivity(QBTakeCamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return cam;
    }

    private QBTakeCamActivity open(int type) {
        // isTake true opens the camera the way the home screen does. The type value is what the
        // effect screen later receives.
        return open(new Intent(app, QBTakeCamActivity.class).putExtra("type", type).putExtra("isTake", true));
    }

    /** Presses the shutter and waits for the shot to be shown; returns the shot's file. */
    static String shoot(QBTakeCamActivity cam) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the shutter ignores presses within 1 s
        cam.findViewById(R.id.iv_take_picture).performClick();
        View shown = cam.findViewById(R.id.iv_take_image_show);
        // Polls up to 100 times at 50 ms, about five seconds. The real sleep lets work outside the
        // main looper progress, and each idle runs what it posted, until the view becomes visible.
        for (int i = 0; i < 100 && shown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test instead of returning a path when the shot never appeared within the
        // polling limit.
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The saved URI's path is a file on disk, which the pixel helpers decode directly.
        return cam.getSavedUri().getPath();
    }

    /** The stand-in camera's frame is a gradient from the lens colour at the left to a light colour at the right. */
    private static int[] leftRight(String path) {
        Bitmap b = BitmapFactory.decodeFile(path);
        // Samples the first and last pixels of the top row. A horizontally flipped frame has them
        // swapped.
        return new int[]{b.getPixel(0, 0), b.getPixel(b.getWidth() - 1, 0)};
    }

    private static boolean mirrored(String path) {
        int[] lr = leftRight(path);
        // The light colour at the right has more green than the lens colour at the left. More
        // green on the left therefore means the frame was flipped.
        return Color.green(lr[0]) > Color.green(lr[1]);
    }

    private static int visibility(QBTakeCamActivity cam, int id) {
        return cam.findViewById(id).getVisibility();
    }

    @Test
    public void shootRetakeAndUseOpenTheEffectScreen() throws Exception {
        // A count of 0 makes the usage tips show on this open.
        SPUtils.getInstance().put("comera_dialog_count", 0);
        MediaRows media = MediaRows.install();
        QBTakeCamActivity cam = open(3);
        // The tips dialog is already showing when open returns. Pressing bt_konw gets past it
        // before the other controls are used.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof QBTakeCameraUseDialog && tips.isShowing());
        tips.findViewById(R.id.bt_konw).performClick();

        ImageView light = cam.findViewById(R.id.iv_light);
        // Two presses take the flash icon to on and back to off, checked by the drawable resource
        // each icon was created from.
        light.performClick();
        assertEquals(R.drawable.ic_flash_on, shadowOf(light.getDrawable()).getCreatedFromResId());
        light.performClick();
        assertEquals(R.drawable.ic_flash_off, shadowOf(light.getDrawable()).getCreatedFromResId());

        String first = shoot(cam);
        // After a shot, the preview hides and the ll_take bar with retake and use shows. Retake
        // reverses all three views.
        assertEquals(View.GONE, visibility(cam, R.id.previewView));
        assertEquals(View.VISIBLE, visibility(cam, R.id.ll_take));
        assertTrue("the front lens' shot comes mirrored", mirrored(first));

        cam.findViewById(R.id.tv_agein_take_camera).performClick();
        assertEquals(View.VISIBLE, visibility(cam, R.id.previewView));
        assertEquals(View.GONE, visibility(cam, R.id.iv_take_image_show));
        assertEquals(View.GONE, visibility(cam, R.id.ll_take));

        String shot = shoot(cam);
        cam.findViewById(R.id.tv_take_camera_use).performClick();
        // The file is read again after use. A front shot, mirrored when taken, is flipped back,
        // and its left pixel stays red-dominant, the front lens colour.
        assertFalse("use mirrors a front shot back", mirrored(shot));
        assertTrue(Color.red(leftRight(shot)[0]) > Color.blue(leftRight(shot)[0])); // front lens colour
        // The used shot becomes the first DATA row, and the effect screen receives the same path
        // with type 3 while the camera finishes.
        assertEquals(shot, media.column(MediaStore.Images.Media.DATA).get(0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QBPictureHcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals(shot, next.getStringExtra("imageUri"));
        assertTrue(cam.isFinishing());
    }

    @Test
    public void aShotTheMediaStoreRejectsStillOpensTheEffectScreen() throws Exception {
        // With inserts refused, use must still open the effect screen with the shot's path and
        // finish the camera.
        MediaRows.install().rejectInserts = true;
        QBTakeCamActivity cam = open(2);
        String shot = shoot(cam);
        cam.findViewById(R.id.tv_take_camera_use).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QBPictureHcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shot, next.getStringExtra("imageUri"));
        assertTrue(cam.isFinishing());
    }

    @Test
    public void usageTipsShowOnTheFirstTenOpensOnly() {
        // Count 9 gives the last open that shows tips: this open shows them and raises the count
        // to 10. The next open shows none and leaves the count at 10.
        SPUtils.getInstance().put("comera_dialog_count", 9);
        open(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, SPUtils.getInstance().getInt("comera_dialog_count"));
        int shown = ShadowDialog.getShownDialogs().size();
        QBTakeCamActivity cam = open(1);
        // Comparing the number of shown dialogs before and after the second open proves no dialog
        // appeared at all, not merely that the latest one is closed.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(10, SPUtils.getInstance().getInt("comera_dialog_count"));
        cam.findViewById(R.id.iv_use_what).performClick(); // the help icon still shows them
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theLensAndTheMakerDecideTheMirror() throws Exception {
        MediaRows media = MediaRows.install();
        QBTakeCamActivity cam = open(1);
        // Switching lens is a click followed by an idle, so the change applies before the shutter
        // is pressed.
        cam.findViewById(R.id.tv_switch_camera).performClick(); // back lens
        shadowOf(Looper.getMainLooper()).idle();
        String shot = shoot(cam);
        // A back-lens shot stays unflipped both when taken and after use, and its left pixel is
        // blue-dominant. Use inserts exactly one row.
        assertFalse(mirrored(shot));
        cam.findViewById(R.id.tv_take_camera_use).performClick();
        assertFalse("a back shot is kept as taken", mirrored(shot));
        assertTrue(Color.blue(leftRight(shot)[0]) > Color.red(leftRight(shot)[0])); // back lens colour
        assertEquals(1, media.rows.size());
        // Drains the first camera's effect-screen start, so the final assertion reads the second
        // camera's start.
        shadowOf(app).getNextStartedActivity();

        ShadowBuild.setManufacturer("Xiaomi"); // Xiaomi on Q+: back shots are mirrored, nothing is inserted
        // With the manufacturer changed, the back shot comes out flipped and use adds no row, so
        // the count stays 1. The effect screen still receives the path.
        cam = open(1);
        cam.findViewById(R.id.tv_switch_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shot = shoot(cam);
        cam.findViewById(R.id.tv_take_camera_use).performClick();
        assertTrue(mirrored(shot));
        assertEquals(1, media.rows.size());
        assertEquals(shot, shadowOf(app).getNextStartedActivity().getStringExtra("imageUri"));
    }

    @Test
    public void galleryOpensThePickerWhoseChoiceClosesTheCamera() throws Exception {
        // The picker loads media only with these permissions, so they are granted before the
        // camera opens it.
        shadowOf(app).grantPermissions(QBSelectPictureActivityTest.PERMISSIONS);
        MediaRows media = MediaRows.install();
        String picture = media.add(app.getFilesDir(), "a.jpg");
        QBTakeCamActivity cam = open(4);
        cam.findViewById(R.id.iv_gallery).performClick();
        // The gallery button starts the picker with the camera's type and isCameraToGallery set to
        // true.
        Intent toPicker = shadowOf(app).getNextStartedActivity();
        assertEquals(QBSelectPictureActivity.class.getName(), toPicker.getComponent().getClassName());
        assertEquals(4, toPicker.getIntExtra("type", 0));
        assertTrue(toPicker.getBooleanExtra("isCameraToGallery", false));

        // The picker is built from the camera's own intent, so confirming runs its from-camera
        // path. That path then finishes the camera, which is still open.
        QBSelectPictureActivity picker = QBSelectPictureActivityTest.open(toPicker);
        QBSelectPictureActivityTest.tap(picker, 0);
        picker.findViewById(R.id.tv_sure).performClick();
        assertEquals(picture, shadowOf(app).getNextStartedActivity().getStringExtra("imageUri"));
        assertTrue("the picker's \"111\" closes the camera", cam.isFinishing());
    }
}
