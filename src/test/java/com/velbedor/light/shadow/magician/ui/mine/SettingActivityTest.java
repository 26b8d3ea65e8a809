/*
 * Runs three scenarios on the settings activity. settingsPages and updateCheck call
 * StandIn.start() and then use waitFor, which mixes real 50 ms sleeps with main-looper runs
 * because their results come back from HTTP calls. deleteAccountAndRevokeConsent drives only
 * virtual time. keepState and assertReset form a pair: the first writes every value the reset must
 * clear, and the second checks each of them and that the given activities finish.
 */
package com.velbedor.light.shadow.magician.ui.mine;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kit.account.session.state.core.SessionState;
import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.dialog.QBNewVersionDialog;
import com.velbedor.light.shadow.magician.ui.home.MainActivity;
import com.velbedor.light.shadow.magician.ui.splash.SplashActivity;
import com.velbedor.light.shadow.magician.ui.webview.WeActivity;
import com.velbedor.light.shadow.magician.util.MmkvUtil;
import com.velbedor.light.shadow.magician.util.SharedPreUtils;

import lib.agreement.core.core.core.store.core.AgreementStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import testsupport.Screens;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, its pages, the update check and download, and the two resets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {
    /**
     * Its shadow records every activity started from the application, which start() then turns
     * into running activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void settingsPages() throws Exception {
        StandIn.start();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings label has a space after V while the About page's label has none.
        assertEquals("V 1.0.0", ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());

        setting.findViewById(R.id.rl_about).performClick();
        // The click only records an intent; start builds the activity that the intent names.
        Activity about = start(shadowOf(app).getNextStartedActivity());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // The personalised switch is kept and shown again on the next visit.
        ((CheckBox) setting.findViewById(R.id.cb_switch)).setChecked(true);
        // Checking the box writes person_p at once; a freshly built second settings activity reads
        // it back as checked.
        assertTrue(MmkvUtil.getBoolean("person_p"));
        assertTrue(((CheckBox) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.cb_switch)).isChecked());

        // Privacy policy and user agreement: the page fetches the URLs from the app API and loads its own.
        assertNull(MmkvUtil.getString("privacy_agreement"));
        // rows and pages are paired by index: rl_ys leads to the privacy page, rl_xy to the user
        // agreement page.
        int[] rows = {R.id.rl_ys, R.id.rl_xy};
        String[] pages = {"privacy_agreement.html", "user_agreement.html"};
        for (int i = 0; i < 2; i++) {
            setting.findViewById(rows[i]).performClick();
            Activity page = start(shadowOf(app).getNextStartedActivity());
            assertTrue(page instanceof WeActivity);
            WebView web = page.findViewById(R.id.webView);
            if (i == 0) {   // the fetched page is loaded on the main thread, not the fetch's worker
                // Waits up to about 10 s for detailed_list_agreement to be stored, which marks the
                // fetch as done. The extra 300 ms of real sleep, with no looper run, leaves the
                // load time to happen off the main thread if it were going to. A null URL then
                // shows the load waits for the main looper.
                for (int t = 0; t < 200 && MmkvUtil.getString("detailed_list_agreement") == null; t++) Thread.sleep(50);
                Thread.sleep(300);
                assertNull(shadowOf(web).getLastLoadedUrl());
            }
            // waitFor runs the main looper, which lets the posted load happen.
            waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertEquals("https://h5.agreements.example/protocol-config/app/" + pages[i], shadowOf(web).getLastLoadedUrl());
        }
        // The SDK list URL is stored by the same fetch even though no row here opens it.
        assertEquals("https://h5.agreements.example/protocol-config/app/sdk_list.html", MmkvUtil.getString("sdk_list_agreement"));
    }

    @Test
    public void updateCheck() throws Exception {
        StandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // as a phone has it
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Installed 1.0.0, the stand-in offers 1.1.0 and may be skipped (mustUpdate "false").
        setting.findViewById(R.id.rl_update).performClick();
        // The dialog appears only after the version check returns, so it is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QBNewVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V1.1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_no_update).getVisibility());
        // Wide enough for its notes and both buttons.
        idle(Duration.ZERO);
        Screens.show("update-dialog", dialog.getWindow().getDecorView());
        assertEquals(2, ((TextView) dialog.findViewById(R.id.tv_desc)).getLineCount());
        // 100 dp is turned into pixels with the display density; at density 2, for example, the
        // skip button must be wider than 200 px.
        assertTrue(dialog.findViewById(R.id.bt_no_update).getWidth() > 100 * setting.getResources().getDisplayMetrics().density);
        dialog.findViewById(R.id.bt_no_update).performClick();
        assertFalse(dialog.isShowing());

        // 立即更新 downloads the file into files/nt/nt.apk, moving the bar, then hands it to the installer.
        idle(Duration.ofSeconds(1));
        setting.findViewById(R.id.rl_update).performClick();
        // Polls until a new dialog instance replaces the one just dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.bt_update).performClick();
        // The toast appears on the click itself; the download then goes on, and the dialog closes
        // only when it ends, with the bar at 100.
        assertEquals("开始下载", ShownToast.text());
        waitFor(() -> !update.isShowing());
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.number_progress_bar)).getProgress());
        File apk = new File(app.getFilesDir(), "nt/nt.apk");
        // 256 * 1024 is 262144 bytes, the full size of the served file.
        assertEquals(256 * 1024, apk.length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file under files/nt is shared through the app's FileProvider as a content URI rather
        // than a file path.
        assertEquals("content://com.velbedor.light.shadow.magician.fileprovider/nt/nt.apk", install.getData().toString());

        // A forced update has no skip button; a failed download says so and shows the button again.
        QBNewVersionDialog forced = new QBNewVersionDialog(setting, "1.1.0", "", "https://x/a.apk", "true");
        forced.show();
        assertEquals(View.GONE, forced.findViewById(R.id.bt_no_update).getVisibility());
        forced.findViewById(R.id.bt_update).performClick();
        // Polls until the download of that URL fails with its toast.
        waitFor(() -> "下载失败".equals(ShownToast.text()));
        assertEquals(View.VISIBLE, forced.findViewById(R.id.ll_version_update).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.number_progress_bar).getVisibility());

        // Installed the same version: "already latest".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        idle(Duration.ofSeconds(1));
        setting.findViewById(R.id.rl_update).performClick();
        waitFor(() -> "您已是最新版本".equals(ShownToast.text()));
        // The latest dialog is still the forced one, so no new update dialog was shown.
        assertEquals(forced, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteAccountAndRevokeConsent() throws Exception {
        // Delete account: two confirms, then after 3 s the kept state is reset and every activity closes.
        keepState();
        // A MainActivity is built too, so the reset is shown to close activities other than
        // settings.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        // getLatestDialog is read again, so the second click lands on the second confirmation
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        assertEquals("已注销，3s后将自动退出应用", ShownToast.text());
        // At 2900 ms nothing is reset yet, and at 3100 ms everything is. The reset and the
        // finishing happen together in one step delayed by about 3 s.
        idle(Duration.ofMillis(2900));
        assertFalse(setting.isFinishing());
        assertTrue(MmkvUtil.getBoolean("person_p"));
        idle(Duration.ofMillis(200));
        assertReset(main, setting);

        // Revoke consent: one confirm, the same reset.
        keepState();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_delete_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertEquals("已撤销协议，3s后将自动退出应用", ShownToast.text());
        // For the revoke path exactly 3 s of looper time is enough.
        idle(Duration.ofSeconds(3));
        assertReset(main, setting);

        // The next launch asks for consent again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(consent.findViewById(R.id.tv_agree) != null);
    }

    private static void keepState() {
        // Each value is set away from its default, so assertReset can tell that a reset happened.
        AgreementStore.INSTANCE.setAgreed(true);
        SessionState.INSTANCE.setActive(true);
        MmkvUtil.set("person_p", true);
        MmkvUtil.set("permission", 1L);
        SharedPreUtils.getInstance().setDataList("templates", Collections.singletonList("/x.png"));
    }

    private static void assertReset(Activity... activities) {
        // Every activity passed in must be finishing; the stored values are then checked once for
        // the whole call.
        for (Activity a : activities) assertTrue(a.isFinishing());
        assertFalse(AgreementStore.INSTANCE.isAgreed());
        assertFalse(SessionState.INSTANCE.getActive());
        assertFalse(MmkvUtil.getBoolean("person_p"));
        assertEquals(0L, MmkvUtil.getLong("permission"));
        assertTrue(SharedPreUtils.getInstance().getDataList("templates").isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // Class.forName throws if the intent names a class that cannot be loaded; the cast is
        // unchecked.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Polls up to about 10 s of real time, running due main-looper tasks each round. The final
        // assert checks the condition once more, so one met on the last round still passes.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }
}
