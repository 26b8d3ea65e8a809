/*
 * Builds a Retrofit service for one host type. The constructor only stores a lazy factory. The
 * first getService() call builds an OkHttpClient with the common-header interceptor, a basic
 * logger and a body-buffering interceptor. It then creates QBApiService against the base URL from
 * QBApiConfigKt.getHost and caches it. Headers are computed once, when the client is built, so
 * every later request from that client carries the same reqtime.
 */
package com.velbedor.light.shadow.magician.net;

import android.annotation.SuppressLint;

import com.velbedor.light.shadow.magician.util.MmkvUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.blankj.utilcode.util.AppUtils;

public final class QBRetrofitClient {
    private static final int TIME_OUT = 20;

    public static final Companion Companion = new Companion(null);

    public QBRetrofitClient(int hostType) {

        // The lazy delegate builds the service on its first getValue and reuses it afterwards, so
        // the base URL and headers are fixed at that moment.
        serviceDelegate = LazyKt.lazy(new ServiceFactory(hostType));

        // Assigned in the constructor, before the lazy factory can run getClient and read it.
        mBufferingInterceptor = new ResponseBufferingInterceptor();
    }

    private final OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
        // Interceptor order matters: the common interceptor runs first, so the logger and the
        // buffering interceptor see the headers it adds and the retried URL.
        builder.addInterceptor(new QBCommonInterceptor(this.getCommonHeadParams()))
                .addInterceptor(loggingInterceptor).addInterceptor(this.mBufferingInterceptor)
                .connectTimeout(10L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).retryOnConnectionFailure(true);
        // Each call builds a new client, so each getService(Class, int) call gets its own
        // interceptor chain and connection pool.
        return builder.build();
    }

    public Map<String, Object> getCommonHeadParams() {
        Map<String, Object> map = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        String appVersionName = AppUtils.getAppVersionName();
        // The dots are removed and the rest is parsed as an int, so 1.2.3 becomes 123; any other
        // non-digit character makes parseInt throw NumberFormatException.
        int appVersion = Integer.parseInt(StringsKt.replace(appVersionName, ".", "", false));
        map.put("brand", "");
        // reqtime is the time this map was built, in milliseconds, not the time of each request.
        map.put("reqtime", currentTime);
        map.put("reqAppSource", "hf_camera_gymss");
        map.put("appver", appVersion);
        map.put("reqimei", "");
        String channel = MmkvUtil.getString("dst_chl");
        // A channel that is not stored is sent as an empty string.
        map.put("channel", channel != null ?
                channel : "");
        return map;
    }

    public final QBApiService getService() {
        return (QBApiService) serviceDelegate.getValue();
    }

    /**
     * Builds a fresh client and Retrofit instance on every call; the hostType passed here may
     * differ from the one given to the constructor.
     */
    public final <S> S getService(Class<S> serviceClass, int hostType) {
        return new Retrofit.Builder().client(this.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(QBApiConfigKt.getHost(hostType)).build().create(serviceClass);
    }


    @SuppressLint("BinaryOperationInTimber")
    private final Interceptor mBufferingInterceptor;


    private final Lazy serviceDelegate;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    final class ServiceFactory extends Lambda<QBApiService> implements Function0<QBApiService> {
        public final int hostType;

        /**
         * Runs once, through the lazy delegate, with the host type captured at construction.
         */
        public final QBApiService invoke() {
            return QBRetrofitClient.this.getService(QBApiService.class, hostType);
        }
        ServiceFactory( int hostType) {
            super(0);
            this.hostType = hostType;
        }
    }

    /**
     * Reads each response body into memory and hands on a copy, so it can still be read later.
     */
    private static final class ResponseBufferingInterceptor implements Interceptor {
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.nanoTime();

            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();
            // 读取响应体后重新包装，使其仍可被后续读取
            ResponseBody responseBody = response.body();
            MediaType contentType = responseBody != null ? responseBody.contentType() : null;
            // string() reads the whole body into memory and closes the original, so the copy built
            // next is what later readers consume.
            String bodyText = responseBody != null ? responseBody.string() : null;
            // The media type is carried over to the copy so that converters still see it; a
            // response without a body gets no body.
            return response.newBuilder().body(bodyText != null ? ResponseBody.Companion.create(bodyText, contentType) : null).build();
        }
    }
}
