/*
 * Tests QBPictureHcActivity: given a "type" and an "imageUri", it posts the compressed picture to
 * the image-process operation for that type, shows the result bar, and on the unlock tap starts
 * the next screen with the saved answer. setUp fetches the auth token off the main thread and
 * writes a gradient JPEG; POST lines logged by OkHttp are captured in sent, so each test can count
 * the requests and see which URL each went to. The failure test uses an unknown token, then a
 * proxy selector that makes every connection fail. Both cases must close the screen without
 * starting another.
 */
package com.velbedor.light.shadow.magician.ui.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.util.AuthService;
import com.velbedor.light.shadow.magician.util.MmkvUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import base.common.config.AppConfig;
import base.common.config.domain.FallbackFlag;
import testsupport.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The effect screen sends the compressed picture to its type's operation and hands the saved answer on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectScreenTest {
    /**
     * Gives the files directory for the picture and records the activities the screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // The app's own OkHttp logging interceptor (BASIC) names every request it sends.
    private final Logger okhttp = Logger.getLogger("okhttp3.OkHttpClient");
    /**
     * Synchronized because OkHttp logs from its own threads while the test thread reads and clears
     * the list.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps only the "--> POST" request lines, one per request sent; response lines are dropped.
     */
    private final Handler recorder = new Handler() {
        @Override public void publish(LogRecord r) { if (r.getMessage().startsWith("--> POST")) sent.add(r.getMessage()); }
        @Override public void flush() { }
        @Override public void close() { }
    };
    private File picture;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Joined before going on, so the token is stored before any screen opens.
        Thread auth = new Thread(AuthService::getAuth); // off the main thread, as MainActivity starts it
        auth.start();
        auth.join();
        picture = new File(app.getFilesDir(), "shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        // A gradient rather than a flat colour: red rises 5 per column up to 235 and green 7 per
        // row up to 217, with blue fixed at 90.
        for (int x = 0; x < 48; x++) for (int y = 0; y < 32; y++) bitmap.setPixel(x, y, Color.rgb(x * 5, y * 7, 90));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Added last, so requests made during setUp's auth fetch are not counted.
        okhttp.addHandler(recorder);
    }

    @After
    public void tearDown() {
        // The named logger is shared for the whole JVM, so the handler must come off or it would
        // keep collecting in later tests.
        okhttp.removeHandler(recorder);
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    /**
     * Polls up to 600 times with 50 ms sleeps, about 30 s, until the result bar is visible or the
     * screen is finishing. The last idle runs whatever the final step posted.
     */
    private Activity open(int type) throws Exception {
        Intent intent = new Intent(app, QBPictureHcActivity.class).putExtra("type", type).putExtra("imageUri", picture.getPath());
        Activity screen = Robolectric.buildActivity(QBPictureHcActivity.class, intent).setup().get();
        View result = screen.findViewById(R.id.ly_title_top);
        for (int i = 0; i < 600 && result.getVisibility() != View.VISIBLE && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void eachTypeCallsItsOperationAndOpensTheResult() throws Exception {
        // Indexed by type; slot 0 is unused because types start at 1. Type 5 maps to
        // contrast_enhance, and types 1 and 6 to 11 all map to style_trans.
        String[] ops = {null, "style_trans", "selfie_anime", "colourize", "dehaze", "contrast_enhance",
                "style_trans", "style_trans", "style_trans", "style_trans", "style_trans", "style_trans"};
        for (int type = 1; type <= 11; type++) {
            sent.clear();
            Activity screen = open(type);
            assertEquals("type " + type, View.VISIBLE, screen.findViewById(R.id.ly_title_top).getVisibility());
            assertEquals("type " + type, 1, sent.size());
            // The trailing space requires the operation name to end the URL path, not just begin
            // it.
            assertTrue(sent.get(0), sent.get(0).contains("aip.baidubce.com/rest/2.0/image-process/v1/" + ops[type] + " "));
            screen.findViewById(R.id.ly_view_unlock_video).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            String saved = next.getStringExtra("savePath");
            // The saved file must decode as a bitmap.
            assertNotNull("type " + type, BitmapFactory.decodeFile(saved));
            // Only type 5 goes to the compare screen, with the original picture as firstImage;
            // every other type opens QBResultCameraActivity.
            if (type == 5) {
                assertEquals(QBImgEnhanceActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(picture.getPath(), next.getStringExtra("firstImage"));
            } else {
                assertEquals(QBResultCameraActivity.class.getName(), next.getComponent().getClassName());
            }
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void failuresCloseTheScreenWithoutAResult() throws Exception {
        // A token the server does not know: its error answer carries log_id 18.
        MmkvUtil.set("access_token", "24.unknown");
        Activity screen = open(3);
        assertTrue(screen.isFinishing());
        assertEquals(1, sent.size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Offline: no host name resolves (every connection goes through a proxy that has no address).
        ProxySelector online = ProxySelector.getDefault();
        // Every connection goes through a proxy whose address is unresolved, so every request
        // fails.
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)));
            }
            @Override public void connectFailed(URI uri, SocketAddress sa, IOException ioe) { }
        });
        // try/finally puts the default selector back and sets AppConfig's fallback flag to false
        // even if opening the screen throws.
        try {
            screen = open(2);
        } finally {
            ProxySelector.setDefault(online);
            AppConfig.INSTANCE.setFallback(new FallbackFlag(false));
        }
        assertTrue(screen.isFinishing());
        // The text sits in the toast's own view, read through android.R.id.message.
        Toast toast = ShadowToast.getLatestToast(); // Blankj ToastUtils: a Toast with its own view
        assertEquals("请检查网络", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
