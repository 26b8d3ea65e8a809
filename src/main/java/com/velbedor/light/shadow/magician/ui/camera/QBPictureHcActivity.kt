/*
 * Runs one image-processing request on a chosen photo and passes the saved result to a follow-up
 * screen. initV reads the "type" and "imageUri" extras, shows the photo with a playing animation,
 * and wires the view and close buttons. initD compresses the photo, Base64-encodes it and uses
 * type to pick one of five request methods. Each request method runs in an IO coroutine, decodes
 * the Base64 image in the response, saves it to savePath and calls updateUi; it finishes the
 * activity instead on a log_id of 18 or on any exception. toPictureComposition then forwards
 * savePath, plus the source path for type 5, and closes this screen.
 */
package com.velbedor.light.shadow.magician.ui.camera

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.bean.QBComic
import com.velbedor.light.shadow.magician.net.QBApiConfigKt
import com.velbedor.light.shadow.magician.net.QBRetrofitClient
import com.velbedor.light.shadow.magician.ui.base.BaseActivity
import com.velbedor.light.shadow.magician.util.Base64Util
import com.velbedor.light.shadow.magician.util.FileUtils
import com.velbedor.light.shadow.magician.util.MmkvUtil
import com.velbedor.light.shadow.magician.util.RxUtils
import com.velbedor.light.shadow.magician.util.StatusBarUtil
import java.io.File
import java.net.UnknownHostException
import kotlinx.android.synthetic.main.activity_picture_hc.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

/**
 * Fields such as savePath and configs are written from IO coroutines and read later by main-thread
 * handlers such as the view button.
 */
class QBPictureHcActivity : BaseActivity() {
    /**
     * Stays null until a response image has been saved, and while it is null the view button does
     * nothing.
     */
    var savePath: String? = null
    /**
     * Holds the path last passed to toCreateComicImage.
     */
    var mImageUri: String? = null

    var requestJob: Job? = null
    private val mHandler: Handler = Handler()
    /**
     * Selects both the request made in initD and the screen opened in toPictureComposition; it is
     * 1 when the intent carries no "type" extra.
     */
    var type: Int = 1
    /**
     * Holds the last response, which each request method overwrites before checking its log_id.
     */
    var configs: QBComic? = null

    /**
     * 设置图片资源
     */
    private fun toCreateComicImage(imageUri: String) {
        mImageUri = imageUri
        Glide.with(this).load(imageUri).into(iv_picture);
        // The animation keeps playing until updateUi pauses and hides it after a result is saved,
        // or until onDestroy cancels it.
        iv_composition.setAnimation("xjsm.json")
        iv_composition.playAnimation()
    }

    /**
     * 查看结果
     */
    private fun toPictureComposition() {
        // A press before the response has been saved leaves the screen open and starts nothing.
        if (savePath == null) {
            return
        }
        when (type) {
            1, 2, 3, 4 -> {
                val intent = Intent(this, QBResultCameraActivity::class.java)
                intent.putExtra("savePath", savePath);
                startActivity(intent)
            }
            5 -> {//高清的值的时候我需要原始地址
                // Type 5 also passes sourceImageUri as firstImage alongside savePath, so
                // QBImgEnhanceActivity receives two extras instead of one.
                val intent = Intent(this, QBImgEnhanceActivity::class.java)
                intent.putExtra("savePath", savePath);
                intent.putExtra("firstImage", sourceImageUri);
                startActivity(intent)
            }
            else -> {
                val intent = Intent(this, QBResultCameraActivity::class.java)
                intent.putExtra("savePath", savePath);
                startActivity(intent)
            }
        }
        // Finishing after the next activity starts means that going back from the result screen
        // does not return here.
        finish()
    }

    fun getColourize(map: Map<String, Any>) {
        // The job is kept in requestJob so that onDestroy can cancel the request if the screen closes
        // before the response arrives.
        requestJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                configs = QBRetrofitClient(QBApiConfigKt.OTHER_URL).service.getColourize(map)
                // The image is saved when log_id is null or holds any value other than 18. For
                // example, a log_id of 5 saves the image and updates the UI, while exactly 18
                // closes the screen with nothing saved.
                if (configs!!.log_id == null || configs!!.log_id != 18L) {
                    // The Base64 string in the response is decoded to bytes and then to a bitmap
                    // before being written out, and the path that is returned becomes savePath.
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),
                        this@QBPictureHcActivity
                    )
                    // This runs on the IO dispatcher, not the main thread, because the coroutine
                    // was launched with Dispatchers.IO; updateUi moves its view changes to the main thread.
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                // An UnknownHostException shows a network hint before closing, while every other
                // exception, including a failed decode or save, closes the screen silently.
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }
        }
    }

    /**
     * Follows the same flow as getColourize but calls getContrastEnhance, which is the request
     * used for type 5.
     */
    fun getContrastEnhance(map: Map<String, Any>) {
        requestJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val service = QBRetrofitClient(QBApiConfigKt.OTHER_URL).service
                configs = service.getContrastEnhance(map)
                if (configs!!.log_id == null || configs!!.log_id != 18L) {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),
                        this@QBPictureHcActivity
                    )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }
        }
    }

    /**
     * Follows the same flow as getColourize but calls getDehaze, which is the request used for
     * type 4.
     */
    fun getDehaze(map: Map<String, Any>) {
        requestJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                configs = QBRetrofitClient(QBApiConfigKt.OTHER_URL).service.getDehaze(map)
                if (configs!!.log_id == null || configs!!.log_id != 18L) {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),
                        this@QBPictureHcActivity
                    )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }
        }
    }

    /**
     * Follows the same flow but calls getSelfieAnime for type 2, and its body carries only image
     * and access_token.
     */
    fun getSelfieAnime(map: Map<String, Any>) {
        requestJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val service = QBRetrofitClient(QBApiConfigKt.OTHER_URL).service
                configs = service.getSelfieAnime(map)
                if (configs!!.log_id == null || configs!!.log_id != 18L) {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),
                        this@QBPictureHcActivity
                    )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }
        }
    }

    /**
     * Follows the same flow but calls getStyleTranse, which serves type 1 and every type outside 1
     * to 5; those bodies add option set to cartoon.
     */
    fun getStyleTranse(map: Map<String, Any>) {
        requestJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val service = QBRetrofitClient(QBApiConfigKt.OTHER_URL).service
                configs = service.getStyleTranse(map)
                if (configs!!.log_id == null || configs!!.log_id != 18L) {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),
                        this@QBPictureHcActivity
                    )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                finish()
            }
        }
    }

    override fun initD() {
        // The source image file is passed through Luban (CUSTOM_GEAR = 4) before it is read, and the request
        // starts only from onSuccess.
        Luban.compress(this, FileUtils.getFileByPath(sourceImageUri))
            .putGear(4)
            .launch(object : OnCompressListener {
                override fun onStart() {
                }
                override fun onSuccess(file: File?) {
                    // Reads the compressed file rather than the original. Because every branch
                    // below asserts encode with !!, a null encoding throws inside this callback
                    // before any request method runs.
                    val encode = Base64Util.encode(FileUtils.readFileByBytes(file?.absolutePath))
                    // Every body carries the access_token read from MmkvUtil, and only type 1 and
                    // unknown types add the option key.
                    when (type) {
                        1 -> {//卡通化
                            val body = mapOf<String, Any>(
                                "image" to encode!!,
                                "option" to "cartoon", "access_token" to MmkvUtil.getString("access_token")
                            )
                            getStyleTranse(body)
                        }
                        2 -> {//人物动漫化
                            val body = mapOf<String, Any>(
                                "image" to encode!!, "access_token" to MmkvUtil.getString("access_token")
                            )
                            getSelfieAnime(body)
                        }
                        3 -> {//着色
                            val body = mapOf<String, Any>(
                                "image" to encode!!, "access_token" to MmkvUtil.getString("access_token")
                            )
                            getColourize(body)
                        }
                        4 -> {//去雾
                            val body = mapOf<String, Any>(
                                "image" to encode!!, "access_token" to MmkvUtil.getString("access_token")
                            )
                            getDehaze(body)
                        }
                        5 -> {//高清
                            val body = mapOf<String, Any>(
                                "image" to encode!!, "access_token" to MmkvUtil.getString("access_token")
                            )
                            getContrastEnhance(body)
                        }
                        else -> {
                            // Any type outside 1 to 5 gets the same body and request as type 1.
                            val body = mapOf<String, Any>(
                                "image" to encode!!,
                                "option" to "cartoon", "access_token" to MmkvUtil.getString("access_token")
                            )
                            getStyleTranse(body)
                        }
                    }

                }

                // On failure no request is sent, so the screen closes as it does when a request fails.
                override fun onError(e: Throwable?) {
                    dismissProgressDialog()
                    finish()
                }
            })
    }
/**
 * Holds the path of the chosen photo; initD compresses this file, and toPictureComposition
 * forwards it for type 5.
 */
var sourceImageUri: String? = null
    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl)
        // initD reads both type and sourceImageUri, so they must be set here before initD runs.
        type = intent.getIntExtra("type", 1)
        sourceImageUri = intent?.getStringExtra("imageUri")
        // Preview and animation start only when an "imageUri" extra is present; initD reads the
        // same path from sourceImageUri.
        intent?.getStringExtra("imageUri")?.let { toCreateComicImage(it) }
        //查看 按钮
        RxUtils.doubleClick(ly_view_unlock_video, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The view button's handler only forwards to toPictureComposition, which returns
                // early until savePath is set.
                toPictureComposition()
            }
        })
        iv_close.setOnClickListener {
            // Closing early leads to onDestroy, which cancels any request that is still running.
            finish()
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_picture_hc
    }

    override fun onDestroy() {
        super.onDestroy()
        iv_composition.cancelAnimation()
        // Cancelling requestJob stops a request still waiting on the network, so its coroutine
        // does not go on to process a response after the screen is gone.
        requestJob?.cancel()
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 停止动画并刷新UI
     */
    fun updateUi() = runOnUiThread {
        // Runs only after savePath has been set, hiding the animation and tip and showing the top
        // bar that holds the result controls.
        iv_composition.pauseAnimation()
        iv_composition.visibility = View.GONE
        tv_composition_tip.visibility = View.GONE
        ly_title_top.visibility = View.VISIBLE
    }
}
