/*
 * Drives the home activity to the mine tab and checks its picture grid in one long scenario. It
 * checks the empty state, then a pull-to-refresh after a path list is stored under "templates". It
 * then checks deletion in edit mode, opening a picture full screen, and a refresh still pending
 * when the activity is torn down. The main looper is advanced by virtual time through idle, so
 * delays in the code are checked against exact clock steps. Helpers write real PNG files and
 * flatten a view tree's text.
 */
package com.velbedor.light.shadow.magician.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.ui.home.MainActivity;
import com.velbedor.light.shadow.magician.util.SharedPreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab lists the saved pictures, refreshes, deletes a selection and opens a picture full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest {
    @After
    public void stopKoin() {
        // Clears Koin's global context after each test, so no definitions started during this test
        // stay registered for the next one in the same JVM.
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void minePictures() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist and can
        // be clicked at once.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = home.get();
        main.findViewById(R.id.ll_three).performClick();
        // The 100 ms idle runs whatever the tab click posted before the grid and the edit button
        // are looked up.
        idle(Duration.ofMillis(100));
        RecyclerView grid = main.findViewById(R.id.rv_mine_fragment);
        TextView edit = main.findViewById(R.id.tv_edit);
        // Nothing saved: the empty hint and no edit button.
        assertTrue(texts(grid).contains("暂无照片内容"));
        assertEquals(View.GONE, edit.getVisibility());

        // Two saved pictures and one whose file is gone; pull to refresh reloads after 2 s.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // a and b are absolute paths of real 8x8 PNG files, while gone.png is never written: the
        // stored list has three entries but only two files behind them.
        String a = png(new File(dir, "a.png")), b = png(new File(dir, "b.png"));
        SharedPreUtils.getInstance().setDataList("templates", Arrays.asList(a, new File(dir, "gone.png").getPath(), b));
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field, so the reload can be fired directly without simulating a drag; this depends on
        // that field name inside the library.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(refresh);
        pull.onRefresh();
        // At 1900 ms the grid still holds its single earlier item; after 200 ms more (2100 ms in
        // all) it holds two. So the reload waits more than 1.9 s and at most 2.1 s, and the entry
        // whose file is missing is not shown.
        idle(Duration.ofMillis(1900));
        assertEquals(1, grid.getAdapter().getItemCount());
        idle(Duration.ofMillis(200));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, edit.getVisibility());

        // Edit mode: delete without a selection only says so.
        edit.performClick();
        // In edit mode the same button shows the cancel text.
        assertEquals("取消", edit.getText().toString());
        TextView delete = main.findViewById(R.id.tv_delete);
        delete.performClick();
        assertEquals("请先选择要删除的图片~", ShownToast.text());
        idle(Duration.ofMillis(100));
        // In edit mode a tap on position 0 (the picture a) selects it instead of opening it, and
        // the counter shows one selected picture.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("选择1张照片", ((TextView) main.findViewById(R.id.tv_delete_number)).getText().toString());
        idle(Duration.ofSeconds(1));
        delete.performClick();
        // Deletion goes through a confirmation dialog; bt_sure is its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        idle(Duration.ofMillis(100));
        assertEquals("删除成功", ShownToast.text());
        assertEquals(1, grid.getAdapter().getItemCount());
        // Only a's entry leaves the stored list, gone.png stays in it, and the file a is still on
        // disk. Deleting edits the list, not the files.
        assertEquals(Arrays.asList(new File(dir, "gone.png").getPath(), b), SharedPreUtils.getInstance().getDataList("templates"));
        assertTrue(new File(a).exists());

        // Out of edit mode a tap opens the picture full screen.
        edit.performClick();
        // A second edit click leaves edit mode; position 0 is now b, since a was removed.
        idle(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(QBShowPicActivity.class.getName(), show.getComponent().getClassName());
        // The captured intent is used to build the picture activity, which does not start by
        // itself under Robolectric; getUrl must return the tapped path.
        QBShowPicActivity pic = Robolectric.buildActivity(QBShowPicActivity.class, show).setup().get();
        assertEquals(b, pic.getUrl());

        // Leaving the screen while a refresh waits drops the reload.
        pull.onRefresh();
        // The activity is destroyed while a refresh is pending, and the clock then runs 3 s, past
        // the 2 s delay; the test passes as long as nothing throws.
        home.pause().stop().destroy();
        idle(Duration.ofSeconds(3));
    }

    private static void idle(Duration d) {
        // idleFor moves the paused main looper's clock forward by d and runs every task that falls
        // due in that span, in order.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static String png(File f) throws Exception {
        // Writes a lossless PNG and returns its path, so the test has both a real file and the
        // string that is stored in the list.
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static String texts(View v) {
        // Depth-first concatenation with no separators; a TextView ends the recursion, and views
        // that are neither TextViews nor groups add nothing.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }
}
