/*
 * Builds OkHttp clients and Retrofit services that share one interceptor chain. createService
 * makes a fresh client through createClient, which stacks header, logging, error and timing
 * interceptors, sets 15-second connect and read timeouts, and then hands the builder to the
 * subclass's customize hook before building. commonParams supplies the headers that the header
 * interceptor stamps onto each request.
 */
package app.core.http;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.talrevo.base.YSky;
import com.talrevo.base.yapi.ErrorzInterceptor;
import com.blankj.utilcode.util.ObjectUtils;
import com.talrevo.base.yuts.YMmkvUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiClient {

    public final static BaseApiClient.Companion companion;
    @SuppressLint("BinaryOperationInTimber")
    public final Interceptor timingInterceptor;

    public abstract void customize( OkHttpClient.Builder builder);

    public final OkHttpClient createClient() {
        OkHttpClient.Builder builder = (new OkHttpClient.Builder());
        HttpLoggingInterceptor loggingInterceptor = (new HttpLoggingInterceptor());
        // When the debug flag is true, full bodies are logged but the token header value is
        // hidden; otherwise only request and response lines are logged.
        if (YMmkvUtils.getBoolean( "app_is_log_debug",false)) {
            loggingInterceptor.redactHeader("token");
            loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
        }

        // The header interceptor is added first so the logger after it sees the token header.
        // commonParams is read once here, so a client keeps the token it was built with.
        builder.addInterceptor((new HeaderInterceptor(this.commonParams()))).
                addInterceptor(loggingInterceptor)
                .addInterceptor(new ErrorzInterceptor())
                .addInterceptor(this.timingInterceptor)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS);

        // Runs after the defaults so a subclass can add to them or override them.
        this.customize(builder);
        return builder.build();
    }

    /**
     * Each call builds a new client and Retrofit instance, so nothing is reused between calls.
     */
    public final <S> S createService(Class<S> serviceClass, int hostType) {
        return new Retrofit.Builder()
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .baseUrl(UrlConfig.companion.getBaseUrl(hostType))
                .build()
                .create(serviceClass);
    }



    /**
     * Puts the token entry only when YSky.getUserId() is not empty, so otherwise no token header
     * is sent.
     */
    public Map<String, Object> commonParams() {
        Map<String, Object> params = (new HashMap<>());
        if (!ObjectUtils.isEmpty(YSky.getUserId())) {
            params.put("token", YSky.getUserId());
        }

        return params;
    }


    public BaseApiClient() {
        this.timingInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                long t1 = System.nanoTime();


                Response response = chain.proceed(chain.request());

                long t2 = System.nanoTime();

                // reads the whole body and wraps it again so it can still be consumed
                ResponseBody body = response.body();
                MediaType contentType = body != null ? body.contentType() : null;
                // string() reads the entire body into memory and closes the original, which is why
                // a fresh body is built from the text.
                String bodyString = body != null ? body.string() : null;
                return response.newBuilder().body(bodyString != null ? ResponseBody.Companion.create(bodyString, contentType) : null).build();
            }
        };


    }

    static {
        companion = new BaseApiClient.Companion();
    }

    public final static class Companion {
        public Companion() {
        }
    }
}
