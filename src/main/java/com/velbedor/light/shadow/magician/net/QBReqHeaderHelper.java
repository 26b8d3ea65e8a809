/*
 * Copies a request into a new builder and sets each entry of the header map with header(), which
 * replaces any header of the same name, then keeps the original method and body; a null request
 * yields null.
 */
package com.velbedor.light.shadow.magician.net;

import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class QBReqHeaderHelper {
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headMap) {

        if (request == null) {
            return null;
        }
        Request.Builder builder = request.newBuilder();
        if (headMap != null && headMap.size() > 0) {
            Set<String> keySet = headMap.keySet();
            for (String key : keySet) {

                Object value = headMap.get(key);

                // Values must be non-null, since toString is called on each one.
                builder.header(key, value.toString());

            }
        }
        builder.method(request.method(), request.body());
        return builder;
    }
}
