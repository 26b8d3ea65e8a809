/*
 * Robolectric tests of the result activity, opened with a savePath extra. The complete button
 * saves that path and the close icon asks before leaving. A save inserts a media store row, puts
 * the path at the front of the SharedPreUtils list "templates" and broadcasts it as a file URI.
 * Two seconds later the button turns into a finish button and a success toast is shown.
 */
package com.velbedor.light.shadow.magician.ui.camera;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.util.SharedPreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The result screen saves the picture (media store, newest first in "templates") and closes. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * The screen receives only a path string and no file is created, so the save is checked
     * through the stores rather than on disk.
     */
    private Activity open(String savePath) {
        Intent intent = new Intent(app, QBResultCameraActivity.class).putExtra("savePath", savePath);
        return Robolectric.buildActivity(QBResultCameraActivity.class, intent).setup().get();
    }

    private void save(Activity screen) {
        screen.findViewById(R.id.tv_complte).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveStoresNewestFirstThenFinishes() {
        MediaRows media = MediaRows.install();
        // Starting from an empty templates list makes the order after two saves exactly second,
        // then first.
        SharedPreUtils.getInstance().setDataList("templates", List.of());
        save(open("/data/first.jpg"));
        assertEquals(List.of("/data/first.jpg"), SharedPreUtils.getInstance().getDataList("templates"));

        Activity screen = open("/data/second.jpg");
        TextView button = screen.findViewById(R.id.tv_complte);
        save(screen);
        assertEquals(Arrays.asList("/data/second.jpg", "/data/first.jpg"), SharedPreUtils.getInstance().getDataList("templates"));
        // The media store keeps insert order, oldest first, the opposite of the templates list.
        assertEquals(Arrays.asList("/data/first.jpg", "/data/second.jpg"), media.column(MediaStore.Images.Media.DATA));
        // The last broadcast carries the second saved path as a file URI.
        assertEquals("file:///data/second.jpg", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getDataString());

        // At 1900 ms the button still shows its first text. At 100 ms more, 2000 ms in all, it
        // switches and the toast appears, and only the next press finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("保存", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("完成", button.getText().toString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        button.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeAsksFirst() {
        Activity screen = open("/data/result.jpg");
        screen.findViewById(R.id.iv_close).performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        // Cancel keeps the screen open. A second close followed by bt_quit finishes it.
        quit.findViewById(R.id.bt_cancle).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_quit).performClick();
        assertTrue(screen.isFinishing());
    }
}
