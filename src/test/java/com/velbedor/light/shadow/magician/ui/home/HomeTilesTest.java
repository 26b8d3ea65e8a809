/*
 * Robolectric tests of the home screen's feature tiles. Each test starts MainActivity, taps a tile
 * and acts on the dialog that appears. The dialog's unlock or try button starts QBTakeCamActivity
 * with the tile's type and isTake true once the storage and camera permissions are held. Without
 * them, the system permission request comes first and the answer helper replies to it, leading to
 * the permission tip dialog. SPUtils is cleared and the clock set to now before each start,
 * because stored try counts and an unlock time of 0 would otherwise change whether the dialog
 * shows.
 */
package com.velbedor.light.shadow.magician.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.dialog.QBPermissionsTipDialogD;
import com.velbedor.light.shadow.magician.dialog.QBUseSpecialEffectDialog;
import com.velbedor.light.shadow.magician.ui.camera.QBTakeCamActivity;
import com.velbedor.light.shadow.magician.util.MmkvUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each home tile opens the effect dialog for its type, then the camera once the permissions are there. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {
    /**
     * The three permissions the camera flow asks for. With all of them granted, the unlock button
     * goes straight to the camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void start() {
        SPUtils.getInstance().clear(); // Blankj keeps its SharedPreferences (tryCount) across tests in one JVM
        // Robolectric's clock starts on 1970-01-01, the day an unset unlock time (0) falls on: use today instead.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * Returns whatever dialog was shown last; callers cast it or check isShowing themselves.
     */
    private Dialog tapTile(int id) {
        tap(home.findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera started since the last call, checked to be the only activity started. */
    private void assertCamera(int type) {
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(QBTakeCamActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(type, camera.getIntExtra("type", 0));
        assertTrue(camera.getBooleanExtra("isTake", false));
        // A null second start fails the test if the tap started anything besides the camera.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachTileOpensItsDialogAndThenTheCamera() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Each pair is a tile view id and its expected type. Both the dialog's getTtype and the
        // camera's type extra must equal it.
        int[][] tiles = {{R.id.rl_fgzh, 1}, {R.id.rl_rwmh, 2}, {R.id.rl_hbss, 3}, {R.id.iv_bqxj, 6}, {R.id.iv_rxbl, 7},
                {R.id.iv_yjkt, 8}, {R.id.iv_rlrh, 9}, {R.id.iv_znbm, 10}, {R.id.tv_importPic, 11}};
        for (int[] tile : tiles) {
            QBUseSpecialEffectDialog dialog = (QBUseSpecialEffectDialog) tapTile(tile[0]);
            assertTrue(dialog.isShowing());
            assertEquals(tile[1], dialog.getTtype());
            // With permissions granted, the unlock button closes the dialog and starts the camera
            // within the same idle.
            tap(dialog.findViewById(R.id.ll_unlock_home_popup));
            assertFalse(dialog.isShowing());
            assertCamera(tile[1]);
        }
    }

    @Test
    public void tryWorksOnceUseAlways() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The first dialog offers the try button. After one try, a different tile's dialog hides
        // it, so the single try is shared across tiles.
        Dialog first = tapTile(R.id.rl_fgzh);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_try_home_popup).getVisibility());
        tap(first.findViewById(R.id.tv_try_home_popup));
        assertCamera(1);

        // Two rounds show the unlock button keeps opening the camera after the try is used up.
        for (int round = 0; round < 2; round++) {
            Dialog later = tapTile(R.id.rl_rwmh);
            assertEquals(View.GONE, later.findViewById(R.id.tv_try_home_popup).getVisibility());
            tap(later.findViewById(R.id.ll_unlock_home_popup));
            assertCamera(2);
        }
    }

    @Test
    public void unlockedTodaySkipsTheDialog() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The key is home_func_unlock_ followed by the tile type, 8. A stamp from a day earlier
        // still shows the dialog, while a stamp taken now skips it and the tap opens the camera
        // directly.
        MmkvUtil.set("home_func_unlock_8", System.currentTimeMillis() - 86_400_000L);
        assertTrue(tapTile(R.id.iv_yjkt).isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        MmkvUtil.set("home_func_unlock_8", System.currentTimeMillis());
        // The number of shown dialogs, taken before the tap, proves no new dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapTile(R.id.iv_yjkt);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertCamera(8);
    }

    @Test
    public void deniedShowsTheTipWhichAsksAgainOrOpensSettings() {
        // Denied for good (no rationale): the tip's button opens the app's settings page.
        tap(tapTile(R.id.rl_hbss).findViewById(R.id.ll_unlock_home_popup));
        // Without permissions, the unlock button opens the system request instead of the camera.
        // Denying everything with no rationale shows the tip, and nothing is started until its
        // button is pressed.
        answer(false);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof QBPermissionsTipDialogD && tip.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // In this state the tip's bt_cancle button opens the details settings page for this
        // package.
        tap(tip.findViewById(R.id.bt_cancle));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());

        // Denied with a rationale: the tip's button asks again; granting then opens the camera.
        for (String p : PERMISSIONS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        // With a rationale allowed for each permission, the same denial makes the tip's button
        // raise the request again. Granting it opens the camera with type 3.
        tap(tapTile(R.id.rl_hbss).findViewById(R.id.ll_unlock_home_popup));
        answer(false);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancle));
        answer(true);
        assertCamera(3);
    }

    /** Answers the system's permission screen, which must have been opened just now, for all it asks. */
    private void answer(boolean granted) {
        // Reads the request the activity started, so it must run right after the tap that
        // triggered it.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The grant goes into the shadow as well as the result, so later permission checks agree
        // with the answer.
        if (granted) shadowOf(app).grantPermissions(names);
        // The reply goes through the activity's own result path, carrying the names and results
        // extras the platform uses.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
