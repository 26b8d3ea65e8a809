/*
 * Turns a request and a header map into a Request.Builder that carries those headers, for
 * HeaderInterceptor to build.
 */
package app.core.http;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Request;

public final class RequestBuilder {

    public final static RequestBuilder instance;

    public final Request.Builder buildRequest( Request request,  Map<String, ? extends Object> headMap) {
        Request.Builder builder = request.newBuilder();
        // An empty map leaves the headers unchanged.
        if (headMap.size() > 0) {
            Set<String> keys = headMap.keySet();
            Iterator<String> iterator = keys.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = headMap.get(key);
                // A null value throws NullPointerException and fails the request; header()
                // replaces any same-named header, so {token=42} yields exactly one "token: 42".
                Objects.requireNonNull(value);
                builder.header(key, String.valueOf(value));
            }

        }

        // Re-applies the original method and body, so only the headers change.
        builder.method(request.method(), request.body());
        return builder;
    }




    public RequestBuilder() {
    }

    static {
        instance = new RequestBuilder();
    }
}
