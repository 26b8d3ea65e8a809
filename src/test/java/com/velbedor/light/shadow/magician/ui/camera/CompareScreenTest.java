/*
 * Tests QBImgEnhanceActivity, opened with "savePath" as the enhanced picture and "firstImage" as
 * the original. tabsSwapImageAndBackgrounds writes a blue enhanced and a red original JPEG and
 * checks that taps on fl_now (original) and fl_txzq (enhanced) swap the big image and the two tab
 * backgrounds. saveFollowsTheSelectedTab installs MediaRows as the media store and checks, for
 * each tab, what a save inserts, which file is scanned, how the "templates" list changes and what
 * the screen shows afterwards. It also covers a second save tap while one is running and a missing
 * result path.
 */
package com.velbedor.light.shadow.magician.ui.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.util.SharedPreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The compare screen swaps the original and the enhanced picture, and saves as its selected tab says. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompareScreenTest {
    /**
     * Gives the files directory for the pictures and records broadcasts and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stops Koin so the next test's application start can create its context again.
     */
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * Writes a 40 by 40 JPEG of one colour into the files directory and returns its path; after
     * compression the centre pixel still falls on the right side of the red test in shown.
     */
    private String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /**
     * setup takes the activity through create, start and resume, so the first picture is already
     * being loaded.
     */
    private Activity open(String savePath, String firstImage) {
        Intent intent = new Intent(app, QBImgEnhanceActivity.class).putExtra("savePath", savePath).putExtra("firstImage", firstImage);
        return Robolectric.buildActivity(QBImgEnhanceActivity.class, intent).setup().get();
    }

    /** Red or blue: what the big image view shows once Glide has loaded it. */
    private static String shown(ImageView view) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about 10 s, idling the main looper each time so
        // Glide's result is delivered. The centre pixel's red channel above 128 means red,
        // anything else blue; no bitmap at all gives "nothing".
        for (int i = 0; i < 200; i++) {
            Drawable d = view.getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                return Color.red(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)) > 128 ? "red" : "blue";
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return "nothing";
    }

    private static int background(Activity screen, int id) {
        // The resource id the background was created from, which tells the selected drawable from
        // the plain normal colour.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabsSwapImageAndBackgrounds() throws Exception {
        // The enhanced picture is blue and the original red; the screen starts on the enhanced
        // tab.
        Activity screen = open(picture("enhanced.jpg", Color.BLUE), picture("original.jpg", Color.RED));
        ImageView image = screen.findViewById(R.id.iv_image_enhance_activity);
        assertEquals("blue", shown(image));
        assertEquals(R.drawable.bg_choose_selected, background(screen, R.id.fl_txzq));
        assertEquals(R.color.choose_bg_normal, background(screen, R.id.fl_now));

        // Selecting the original tab must switch both the picture and the highlighted background.
        screen.findViewById(R.id.fl_now).performClick();
        assertEquals("red", shown(image));
        assertEquals(R.drawable.bg_choose_selected, background(screen, R.id.fl_now));
        assertEquals(R.color.choose_bg_normal, background(screen, R.id.fl_txzq));

        screen.findViewById(R.id.fl_txzq).performClick();
        assertEquals("blue", shown(image));
        assertEquals(R.drawable.bg_choose_selected, background(screen, R.id.fl_txzq));
        assertEquals(R.color.choose_bg_normal, background(screen, R.id.fl_now));
    }

    @Test
    public void saveFollowsTheSelectedTab() {
        // Registers MediaRows under MediaStore.AUTHORITY, so the screen's media store insert lands
        // in media.rows.
        MediaRows media = MediaRows.install();
        // One older path seeded first, so the check below proves a save puts its path in front of
        // it.
        SharedPreUtils.getInstance().setDataList("templates", List.of("/data/older.jpg"));
        // Enhanced tab (the start): media store insert, scan, path first in the list, finish button after 2 s.
        Activity screen = open("/data/enhanced.jpg", "/data/original.jpg");
        screen.findViewById(R.id.tv_save).performClick();
        // Idles 2 s because the finish button only appears after the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exactly one media store row, holding the enhanced path.
        assertEquals(List.of("/data/enhanced.jpg"), media.column(MediaStore.Images.Media.DATA));
        assertEquals(List.of("/data/enhanced.jpg", "/data/older.jpg"), SharedPreUtils.getInstance().getDataList("templates"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_complte_image_enhance_activity).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_save).getVisibility());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_complte_image_enhance_activity).performClick();
        assertTrue(screen.isFinishing());

        // Original tab: only a scan of the enhanced file, which still goes first in the list.
        screen = open("/data/enhanced2.jpg", "/data/original.jpg");
        // Switches to the original tab before saving: the save then inserts no row and only scans.
        screen.findViewById(R.id.fl_now).performClick();
        screen.findViewById(R.id.tv_save).performClick();
        // Saved again while the first save runs: the progress dialog stays up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Second save tap after 1 s, while the first save is still running.
        screen.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog is found by the tag "progressDialogFragment" and must still be
        // showing.
        DialogFragment progress = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("progressDialogFragment");
        assertTrue(progress != null && progress.getDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Still only the row from the first screen: the original-tab save inserted nothing.
        assertEquals(1, media.rows.size());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast carries the file URI of the enhanced file, not the original, even on
        // the original tab.
        assertEquals("file:///data/enhanced2.jpg", sent.get(sent.size() - 1).getDataString());
        assertEquals("/data/enhanced2.jpg", SharedPreUtils.getInstance().getDataList("templates").get(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_complte_image_enhance_activity).getVisibility());

        // No result path: nothing is saved.
        screen = open(null, "/data/original.jpg");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("合成失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, media.rows.size());
        // Four is the size the earlier saves left; this screen adds nothing.
        assertEquals(4, SharedPreUtils.getInstance().getDataList("templates").size());
    }
}
