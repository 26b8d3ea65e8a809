package com.velbedor.light.shadow.magician.net

import com.velbedor.light.shadow.magician.bean.Feedback
import com.velbedor.light.shadow.magician.bean.QBAgreementConfig
import com.velbedor.light.shadow.magician.bean.QBComic
import com.velbedor.light.shadow.magician.bean.QBUpdateBean
import com.velbedor.light.shadow.magician.bean.QBUpdateRequest

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit service whose methods are suspend functions. The "gj_app" paths target the NEW_URL host, while the
 * "rest/2.0/image-process" paths target the OTHER_URL host, so each method only works on a client
 * built with the matching host type.
 */
interface QBApiService {

    /**
     * 协议url配置
     * */
    @POST("gj_app/v1/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): QBCommonResult<List<QBAgreementConfig>>

    /**
     * 反馈
     * */
    @POST("gj_app/v1/feedback/add.json")
    suspend fun getFeedResult(@Body feedback: Feedback): QBCommonResult<String>

    /**
     * 图像识别，图像对比度增强
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/contrast_enhance")
    suspend fun getContrastEnhance(@FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any?>): QBComic


    /**
     * 图像识别，黑白照片上色
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/colourize")
    suspend fun getColourize(@FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any?>): QBComic

    /**
     * 图像识别，图像去雾
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/dehaze")
    suspend fun getDehaze(@FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any?>): QBComic

    /**
     * 图像识别，动漫风格化
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/selfie_anime")
    suspend fun getSelfieAnime(@FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any?>): QBComic


    /**
     * 图像识别，图像风格转换
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/style_trans")
    suspend fun getStyleTranse(@FieldMap fieldMap: Map<String, @JvmSuppressWildcards Any?>): QBComic

    /**
     * 检查更新
     * */
    @POST("gj_app/v1/configInfo/list.json")
    suspend fun getUpdate(@Body qbUpdateRequest: QBUpdateRequest): QBCommonResult<QBUpdateBean>
}
