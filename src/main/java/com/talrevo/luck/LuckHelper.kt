/*
 * Sets up the ad SDKs and starts ad preloading. init configures ATSDK, adding integration checks
 * and network logging when YSky reports debug logging. Its overload first stores a launch-mode
 * flag in MMKV, which isCustom reads back. initVivoSdk initializes VivoAdManager and skips the
 * work after a successful start. preloadAd walks a map of placement IDs to ad types and asks
 * AdLoader to load each one.
 */
package com.talrevo.luck

import ad.gzh.callback.LoadCallbacks
import ad.luck.sdk.splash.AdLoader
import android.app.Activity
import android.app.Application
import android.content.Context
import com.anythink.core.api.ATSDK
import com.talrevo.base.YSky
import com.talrevo.base.mode.LuckTypeId
import com.blankj.utilcode.util.LogUtils
import com.talrevo.base.yuts.YMmkvUtils
import com.talrevo.luck.listener.VivoInitCallback
import com.talrevo.luck.listener.YResultCallBack
import com.vivo.mobilead.manager.VInitCallback
import com.vivo.mobilead.manager.VivoAdManager
import com.vivo.mobilead.model.VAdConfig
import com.vivo.mobilead.model.VCustomController
import java.util.HashMap

object LuckHelper {
    var sInit=false;
    @JvmStatic
    fun init(context: Context, appId: String, appKey: String,topLaunchMode: Boolean){
        setTopLaunchMode(topLaunchMode)
        init(context,appId,appKey)
    }

    
    /**
     * Set only in the success callback, so a failed or still-pending init leaves it false and the
     * next call initializes again.
     */
    private var vInit=false;
    fun initVivoSdk(
        context: Context,
        mediaId: String,
        callback: VivoInitCallback? = null,
    ) {
        if (!vInit){

            // 初始化VIVO广告SKD，具体相关配置可以查看官方开发者文档
            val config: VAdConfig = VAdConfig.Builder()
                .setMediaId(mediaId) // 媒体ID
                .setDebug(YSky.isLogDebug()) // 是否开启调试日志 一般release版本要关闭
                .setCustomController(object : VCustomController() {
                    /**
                     * 是否允许SDK主动使用地理位置信息
                     *
                     * @return true可以获取，false禁止获取。
                     */
                    override fun isCanUseLocation(): Boolean {
                        return true
                    }
                }).build()

                // The context must be an Application instance; any other Context throws
                // ClassCastException from this cast.
                VivoAdManager.getInstance().init(context as Application, config, object : VInitCallback {
                    override fun success() {
                        vInit = true

                        callback?.onSuccess()

                    }

                    override fun failed(code: Int, msg: String) {

                        // The code and message are turned into text through LuckError.errorMessage
                        // before reaching the caller, and vInit stays false.
                        callback?.onError(LuckError.errorMessage(LuckError(code,msg)))


                    }
                })

        }else{
            // Already initialized: the callback reports success at once without touching the SDK.
            callback?.onSuccess()
        }
    }
    private fun setTopLaunchMode(topLaunchMode: Boolean) {
         YMmkvUtils.set("custom_mode",topLaunchMode)
    }
    fun isCustom():Boolean{
        // Defaults to true when the flag has never been written.
        return YMmkvUtils.getBoolean("custom_mode",true)
    }
    fun preloadAd(activity: Activity?, mMap: MutableMap<String, LuckTypeId>, adSourceLister: YResultCallBack){

        LogUtils.i("开始预加载")
        // Every entry gets the same start time, taken once before the loop, for its load callback.
        var now=System.currentTimeMillis();
        for (entry in mMap.entries) {



            when(entry.value){
                LuckTypeId.SPLASH->{

                    // Splash loads use the factory's first callback; the reward, interstitial and
                    // native branches use the second.
                    AdLoader.getInstance().loadSplashAd(
                        activity,
                        entry.key,
                        LoadCallbacks.factory.createFirstCallback(activity,now,entry.value.temperature))
                }
                LuckTypeId.REWARD->{
                    var map: MutableMap<String, String> = HashMap()
                    map["user_id"] = YSky.getRegisterId()
                    map["user_custom_data"] =
                        YSky.getAppSource() + "," + YSky.getCnl() + "," + YSky.getVersion()
                    AdLoader.getInstance().loadRewardVideoAd(
                        activity,
                        entry.key,
                        LoadCallbacks.factory.createSecondCallback(activity,now,entry.value.temperature))
                }
                LuckTypeId.INSERT->{
                    AdLoader.getInstance().loadInterstitialAd(
                        activity,
                        entry.key,
                        LoadCallbacks.factory.createSecondCallback(activity,now,entry.value.temperature))
                }
                LuckTypeId.NATIVE->{
                    AdLoader.getInstance().loadNativeAd(
                        activity,
                        entry.key,
                        LoadCallbacks.factory.createSecondCallback(activity,now,entry.value.temperature))
                }
                else -> {
                }

            }




            }
        }

    @JvmStatic
    fun init(context: Context, appId: String, appKey: String) {

        isCustom()
        // The debug checks and the channel are set before ATSDK.init runs.
        if (YSky.isLogDebug()){
            ATSDK.integrationChecking(context)
            ATSDK.setChannel(YSky.getCnl())
            ATSDK.setNetworkLogDebug(true)
        }
        ATSDK.init(context, appId, appKey)

    }
}
