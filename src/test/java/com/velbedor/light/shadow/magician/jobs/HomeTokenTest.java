package com.velbedor.light.shadow.magician.jobs;

import android.os.Looper;

import com.velbedor.light.shadow.magician.ui.home.MainActivity;
import com.velbedor.light.shadow.magician.util.MmkvUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A2: the home screen fetches the image API token and keeps it as MMKV access_token. */
@RunWith(RobolectricTestRunner.class)
public class HomeTokenTest {
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void homeStartKeepsTheIssuedToken() throws Exception {
        StandIn.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 200 && MmkvUtil.getString("access_token") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String token = MmkvUtil.getString("access_token");
        assertNotNull(token);
        // The image API takes the kept token: with no image it complains about the image (216101), not the token (110).
        Request request = new Request.Builder().url("https://aip.baidubce.com/rest/2.0/image-process/v1/dehaze")
                .post(new FormBody.Builder().add("access_token", token).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(216101, new JSONObject(response.body().string()).getInt("error_code"));
        }
    }
}
