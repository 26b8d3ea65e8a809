package com.velbedor.light.shadow.magician.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class QBRetrofitClient$special$$inlined$invoke$1 implements Interceptor {
    /**
     * Measures the time around proceed, but t1 and t2 are not used by this method.
     */
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();

        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();
        // 读取响应体后重新包装，使其仍可被后续读取
        ResponseBody responseBody = response.body();
        MediaType contentType = responseBody != null ? responseBody.contentType() : null;
        ResponseBody body = response.body();
        // string() reads the whole body into memory and closes it, so it is rebuilt below with the
        // same content type. A response with no body is left without one.
        String string = body != null ? body.string() : null;
        return response.newBuilder().body(string != null ? ResponseBody.Companion.create(string, contentType) : null).build();
    }
}
