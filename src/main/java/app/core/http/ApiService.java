package app.core.http;

import com.talrevo.base.data.TokenBean;
import com.talrevo.base.data.makemoneybean.IpRegion;
import com.talrevo.base.mode.YDeviceBlackBean;
import com.talrevo.base.yapi.YApiResult;

import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Each method takes a Continuation, which matches Kotlin suspend functions as seen from Java;
 * every result is wrapped in YApiResult.
 */
public interface ApiService {

    /**
     * QueryMap values are sent as URL query parameters on GET requests.
     */
    @GET("app-customer-web/channel/black-match")
    Object checkBlackMatch(@QueryMap Map<String, Object> params, Continuation<? super YApiResult<IpRegion>> continuation);


    //track data
    @POST("track/v2/register")
    Object registerTrack(@Body Map<String, Object> params, Continuation<? super YApiResult<Object>> continuation);



    @POST("track/tags")
    Object trackTags(@Body Map<String, Object> params, Continuation<? super YApiResult<Object>> continuation);


    /**
     * Unlike the other track calls, this one returns a YDeviceBlackBean result.
     */
    @POST("track/adx/meta")
    Object trackAdx(@Body Map<String, Object> params, Continuation<? super YApiResult<YDeviceBlackBean>> continuation);

    /**
     * post user id
     */
    @POST("user/v1/loginById")
    Object loginById(@Body Map<String, Object> params, Continuation<? super YApiResult<TokenBean>> continuation);


    //loadLuck
    @GET("zero/v1/luck/load")
    Object loadLuck(@QueryMap Map<String, Object> params, Continuation<? super YApiResult<String>> continuation);

}
