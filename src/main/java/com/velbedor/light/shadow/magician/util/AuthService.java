package com.velbedor.light.shadow.magician.util;

import android.util.Log;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets the access token of the image-process API (OAuth 2.0 client credentials).
 */
public final class AuthService {

    private static final String AUTH_HOST = "https://aip.baidubce.com/oauth/2.0/token";
    // The app's API key and secret key of the image-process service (kept out of the sources).
    private static final String CLIENT_ID = "YOUR_API_KEY";
    private static final String CLIENT_SECRET = "YOUR_SECRET_KEY";

    private AuthService() {
    }

    /**
     * Requests a token and stores it as MMKV "access_token", which the effect requests send.
     * Blocks on the network, so it runs off the main thread. Returns the token, or null when the
     * request fails (the stored token is then left as it was).
     */
    public static String getAuth() {
        String url = AUTH_HOST + "?grant_type=client_credentials"
                + "&client_id=" + CLIENT_ID
                + "&client_secret=" + CLIENT_SECRET;
        // All parameters travel in the query string, so the POST carries an empty form body.
        Request request = new Request.Builder().url(url).post(new FormBody.Builder().build()).build();
        // try-with-resources closes the response, and with it the body stream, on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A missing body becomes "", which JSONObject rejects, so the call ends in the catch
            // and returns null.
            String body = response.body() != null ? response.body().string() : "";
            // A response without access_token, such as an error reply, throws here and is handled
            // the same way.
            String token = new JSONObject(body).getString("access_token");
            MmkvUtil.set("access_token", token);
            return token;
        } catch (Exception e) {
            Log.e("AuthService", "获取token失败！", e);
            return null;
        }
    }
}
