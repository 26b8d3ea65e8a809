package com.velbedor.light.shadow.magician.net;

import com.velbedor.light.shadow.magician.bean.Feedback;
import com.velbedor.light.shadow.magician.bean.QBAgreementConfig;
import com.velbedor.light.shadow.magician.bean.QBComic;
import com.velbedor.light.shadow.magician.bean.QBUpdateBean;
import com.velbedor.light.shadow.magician.bean.QBUpdateRequest;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service whose methods are suspend functions seen from Java: each takes a Continuation
 * as its last argument and returns Object. The "gj_app" paths target the NEW_URL host, while the
 * "rest/2.0/image-process" paths target the OTHER_URL host, so each method only works on a client
 * built with the matching host type.
 */
public interface QBApiService {

    /**
     * 协议url配置
     * */
    @POST("gj_app/v1/protocol/config/getConfig.json")
    Object getAgreementConfig(Continuation<? super QBCommonResult<List<QBAgreementConfig>>> continuation);

    /**
     * 反馈
     * */
    @POST("gj_app/v1/feedback/add.json")
    Object getFeedResult(@Body Feedback feedback, Continuation<? super QBCommonResult<String>> continuation);

    /**
     * 图像识别，图像对比度增强
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/contrast_enhance")
    Object getContrastEnhance( @FieldMap Map<String, Object> fieldMap, Continuation<? super QBComic> continuation);


    /**
     * 图像识别，黑白照片上色
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/colourize")
    Object getColourize(@FieldMap Map<String, Object> fieldMap, Continuation<? super QBComic> continuation);

    /**
     * 图像识别，图像去雾
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/dehaze")
    Object getDehaze(@FieldMap Map<String, Object> fieldMap, Continuation<? super QBComic> continuation);

    /**
     * 图像识别，动漫风格化
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/selfie_anime")
    Object getSelfieAnime(@FieldMap Map<String, Object> fieldMap, Continuation<? super QBComic> continuation);


    /**
     * 图像识别，图像风格转换
     * */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/style_trans")
    Object getStyleTranse(@FieldMap Map<String, Object> fieldMap, Continuation<? super QBComic> continuation);

    /**
     * 检查更新
     * */
    @POST("gj_app/v1/configInfo/list.json")
    Object getUpdate(@Body QBUpdateRequest qbUpdateRequest, Continuation<? super QBCommonResult<QBUpdateBean>> continuation);
}
