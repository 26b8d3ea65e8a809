/*
 * Retrofit declarations for the SDK's server calls: the IP-region black-list check, device
 * registration, tag and attribution tracking, login by id and the switch-policy load. GET calls
 * send their map as query parameters and POST calls send it as the request body, and a non-2xx
 * HTTP status makes the suspend call throw.
 */
package app.core.http

import com.talrevo.base.data.TokenBean
import com.talrevo.base.data.makemoneybean.IpRegion
import com.talrevo.base.mode.YDeviceBlackBean
import com.talrevo.base.yapi.YApiResult

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Each method is a Kotlin suspend function;
 * every result is wrapped in YApiResult.
 */
interface ApiService {

    @GET("app-customer-web/channel/black-match")
    suspend fun checkBlackMatch(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): YApiResult<IpRegion>


    //track data
    @POST("track/v2/register")
    suspend fun registerTrack(@Body params: Map<String, @JvmSuppressWildcards Any?>): YApiResult<Any>



    @POST("track/tags")
    suspend fun trackTags(@Body params: Map<String, @JvmSuppressWildcards Any?>): YApiResult<Any>


    @POST("track/adx/meta")
    suspend fun trackAdx(@Body params: Map<String, @JvmSuppressWildcards Any?>): YApiResult<YDeviceBlackBean>

    /**
     * post user id
     */
    @POST("user/v1/loginById")
    suspend fun loginById(@Body params: Map<String, @JvmSuppressWildcards Any?>): YApiResult<TokenBean>


    //loadLuck
    @GET("zero/v1/luck/load")
    suspend fun loadLuck(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): YApiResult<String>

}
