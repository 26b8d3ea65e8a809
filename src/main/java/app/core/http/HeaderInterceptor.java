/*
 * OkHttp interceptor that stamps a fixed map of headers onto every outgoing request before passing
 * it down the chain, leaving the copying to RequestBuilder.
 */
package app.core.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    public final static HeaderInterceptor.Companion companion;

    public final Map<String, Object> headers;

    @Override
    public Response intercept( Chain chain) throws IOException {
        return chain.proceed(
                RequestBuilder.instance.buildRequest(chain.request(), this.headers)
                        .build());
    }

    public HeaderInterceptor(Map<String, ? extends Object> headers) {
        // Unchecked cast; the values are only read and turned into strings by RequestBuilder.
        this.headers = (Map<String, Object>) headers;
    }

    static {
        companion = new HeaderInterceptor.Companion();
    }

    public final static class Companion {


        public Companion() {
        }
    }
}
