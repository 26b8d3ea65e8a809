/*
 * OkHttp interceptor that stamps each request with the header map given at construction through
 * QBReqHeaderHelper, then sends it on. When the call fails with UnknownHostException, it sets the
 * fallback flag on AppConfig and retries once. For that retry it replaces the domain read before
 * the flag with the one read after it. Any other exception propagates unchanged.
 */
package com.velbedor.light.shadow.magician.net;

import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import base.common.config.AppConfig;
import base.common.config.domain.FallbackFlag;

public final class QBCommonInterceptor implements Interceptor {

    private static final String TAG = "okhttp";
    public static final Companion Companion = new Companion(null);
    private final Map<String, Object> headMap;

    public QBCommonInterceptor( Map<String, ? extends Object> headMap) {
        this.headMap = (Map<String, Object>) headMap;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A null map fails here with a NullPointerException, instead of reaching the helper, which
        // would silently skip the headers.
        Intrinsics.checkNotNull(headMap);
        // The builder is kept so that the retry at 185 reuses the same headers and method and
        // changes only the URL.
        Request.Builder builder = QBReqHeaderHelper.getCommonHeaders(request, headMap);
        Request headedRequest = builder.build();
        Response response = null;
        try {
            response = chain.proceed(headedRequest);
        } catch (Exception e) {
            if (e instanceof UnknownHostException) {
                // 域名无法解析时切换到备用域名并重试
                try {
                    AppConfig appConfig = AppConfig.INSTANCE;
                    String oldDomain = appConfig.getDomain();
                    appConfig.setFallback(new FallbackFlag(Boolean.TRUE));
                    Request newRequest = builder.url(StringsKt.replace(headedRequest.url().toString(), oldDomain, appConfig.getDomain(), false)).build();
                    Log.e(TAG, newRequest.url() + "=============新的请求url==============");
                    // A failure of this second proceed is not caught again, so at most one retry
                    // happens per request.
                    response = chain.proceed(newRequest);
                } catch (QBApiException apiException) {
                    throw apiException;
                }
            } else {
                throw e;
            }
        }
        Intrinsics.checkNotNull(response);
        return response;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
