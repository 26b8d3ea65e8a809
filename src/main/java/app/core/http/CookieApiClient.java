/*
 * Retrofit client whose service is created lazily for a fixed host type and whose OkHttp client
 * stores cookies in the shared persistent jar. The service is built on the first getService call
 * through ServiceInitializer, and later calls return that same instance.
 */
package app.core.http;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

public final class CookieApiClient extends BaseApiClient {

    public final ApiService getService() {
        return (ApiService) this.serviceLazy.getValue();
    }


    public final Lazy serviceLazy;




    public final class ServiceInitializer extends Lambda<ApiService> implements Function0<ApiService> {
        public final int hostType;

        @Override
        public final ApiService invoke() {
            return CookieApiClient.this.createService(ApiService.class, this.hostType);
        }

        public ServiceInitializer( int hostType) {
            super(0);
            this.hostType = hostType;
        }
    }


    @Override
    public void customize( OkHttpClient.Builder builder) {
        // All instances get the same jar from CookieManager, so they read and write one cookie
        // store.
        builder.cookieJar(CookieManager.instance.getCookieJar());
    }


    public CookieApiClient( int hostType) {
        super();
        this.serviceLazy = LazyKt.lazy(
                new CookieApiClient.ServiceInitializer(hostType));

    }
}
