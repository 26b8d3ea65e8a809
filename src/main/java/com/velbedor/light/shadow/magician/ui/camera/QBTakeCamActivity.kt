/*
 * A full-screen CameraX capture screen. It binds a preview, a still capture and a frame analyzer
 * to the activity lifecycle, lets the user switch flash and lens, saves a photo into an app
 * directory and shows it for review before a retake or use. Accepting a photo runs saveImage,
 * which may rewrite the file mirrored or rotated depending on manufacturer, API level and lens. It
 * then either opens QBPictureHcActivity with the path or returns the path as the activity result.
 * lensFacing, flashMode and imageCapture are shared between the click handlers, startCamera and
 * the rotation listeners, and startCamera needs the preview view attached to a display first.
 */
package com.velbedor.light.shadow.magician.ui.camera

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.dialog.QBTakeCameraUseDialog
import com.velbedor.light.shadow.magician.ui.base.BaseActivity
import com.velbedor.light.shadow.magician.util.CornerTransform
import com.velbedor.light.shadow.magician.util.FileUtils
import com.velbedor.light.shadow.magician.util.RxUtils
import com.velbedor.light.shadow.magician.util.SharedPreUtils
import com.velbedor.light.shadow.magician.util.UploadingImageUtils

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QBTakeCamActivity : BaseActivity() {
    private val displayManager by lazy {
        getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    /**
     * Stays -1 until the preview view is attached; displayListener compares against it so that
     * only changes to this view's display update the capture rotation.
     */
    private var displayId: Int = -1
    private var preview: Preview? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Null until startCamera's listener builds it; takePicture throws on null while the rotation
     * listeners just skip.
     */
    internal var imageCapture: ImageCapture? = null
    /**
     * Starts on the front lens; toggleCamera flips it and rebinds every use case.
     */
    private var lensFacing: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Read from the "isTake" extra; saveImage uses it to choose between opening the next screen
     * and returning a result.
     */
    var isTake = false
    private var wmTakeCameraUseDialog: QBTakeCameraUseDialog? = null
    var intentType = 1
    /**
     * Set by onImageSaved and left unchanged by a retake, so it holds the latest saved photo, or
     * null before the first one.
     */
    var savedUri: Uri? = null
    /**
     * Filled by getSystemPhotoList in reverse provider row order; entry 0 becomes the gallery
     * thumbnail.
     */
    private val dataList = mutableListOf<String>()
    /**
     * Multiplies by screen density and adds 0.5 without truncating, so 10 dp at density 3.0
     * returns 30.5f.
     */
    fun dip2px(context: Context, dpValue: Int): Float {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue.toFloat() * scale + 0.5f)
    }
    /**
     * Compares the long-to-short side ratio with 4:3 and 16:9 and picks the nearer, ties going to
     * 4:3; for 1080x2340 the ratio is 2.17, 0.39 from 16:9 against 0.83 from 4:3, so RATIO_16_9.
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    /**
     * Get system photo album collection
     *
     * @param context
     */
    fun getSystemPhotoList(context: Context): List<String>? {
        // Cleared first so that repeated calls don't stack duplicates; on a null or empty cursor
        // the list stays empty and null is returned.
        dataList.clear()
        val data: MutableList<String> = java.util.ArrayList()
        val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver = context.contentResolver
        val cursor = resolver.query(imagesUri, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return null
        }
        while (cursor.moveToNext()) {
            // Get the picture path
            val path =
                    cursor
                            .getString(
                                    cursor.getColumnIndexOrThrow(
                                            MediaStore.Images.Media.DATA
                                    )
                            )
            // Takes the text after the last dot; a path with no dot gives lastIndexOf -1, so the
            // whole path becomes the postfix and fails the check below.
            val postfix = path.substring(path.lastIndexOf(".") + 1, path.length)
            if (("png" == postfix.lowercase() || "jpg" == postfix.lowercase() || "jpeg" == postfix.lowercase() || "bmp" == postfix.lowercase())
            ) {
                val imageFile = File(path)
                // Rows whose file is gone from disk are dropped.
                if (imageFile.exists()) {
                    data.add(path)
                }
            }
        }
        cursor.close()
        for (pic in data.reversed()) {
            dataList.add(pic)
        }
        // Returns the field itself rather than the local list.
        return dataList
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_over_take_cam
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main executor, so the Toasts and view lookups below happen on
        // the UI thread.
        cameraProviderFuture.addListener({
            try {
                // On failure the user gets a Toast and the stored provider is left as it was.
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {

                Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            }


            // Get screen metrics used to compute the screen aspect ratio
            val metrics = DisplayMetrics().also { findViewById<PreviewView>(R.id.previewView).display.getRealMetrics(it) }

            val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)

            val rotation = findViewById<PreviewView>(R.id.previewView).display.rotation

            val cameraProvider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

            preview = Preview.Builder()
                    .setTargetRotation(rotation)
                    .setTargetResolution(Size(1080, 1920))
                    .build()

            // flashMode is read at build time, so a rebind from toggleCamera keeps the user's
            // current flash choice.
            imageCapture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .setFlashMode(flashMode)
                    .setTargetRotation(rotation)
                    .setTargetResolution(Size(1080, 1920))
                    .build()

            // ImageAnalysis
            val imageAnalyzer = ImageAnalysis.Builder()
                    .setTargetResolution(Size(1080, 1920))
                    .setTargetRotation(rotation)
                    .build()

            // The analyzer reads the rotation and closes each frame at once; closing is what lets
            // CameraX deliver the next frame.
            imageAnalyzer.setAnalyzer(cameraExecutor, ImageAnalysis.Analyzer { image ->
                val rotationDegrees = image.imageInfo.rotationDegrees
                image.close()
            })


            // Everything is unbound first so that a rebind after a lens toggle does not clash with
            // the use cases already bound.
            cameraProvider.unbindAll()

            try {
                // A variable number of use-cases can be passed here
                cameraProvider.bindToLifecycle(this, lensFacing, preview, imageCapture, imageAnalyzer)

                // Attach the viewfinder's surface provider to preview use case
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)

            } catch (exc: Exception) {
                // A bind failure is only logged, leaving the preview blank.
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }

        }, ContextCompat.getMainExecutor(this))
    }


    /**
     * Computed once. Above API 29 it uses the app's external files directory (asserted non-null);
     * otherwise a folder named after the app under FileUtils.getRootPath().
     */
    val outputDirectory: String by lazy {
        if (Build.VERSION.SDK_INT > 29) {
            this.getExternalFilesDir(null)!!.absolutePath

        } else {
            FileUtils.getRootPath().path + "/" + resources.getString(R.string.app_name)

        }
    }

    override fun initV(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; needed for the onEvent subscriber.
        EventBus.getDefault().register(this)
        getSystemPhotoList(this)
        isTake = intent.getBooleanExtra("isTake", false)
        intentType = intent.getIntExtra("type", 1)
        // The usage dialog opens automatically on the first ten launches: a stored count of 9
        // shows it and saves 10, after which it opens only from iv_use_what.
        var cameraDialogCount = SharedPreUtils.getInstance().getParam("comera_dialog_count", 0) as Int
        if (cameraDialogCount < 10) {
            if (wmTakeCameraUseDialog == null) {
                wmTakeCameraUseDialog = QBTakeCameraUseDialog(this)
            }
            wmTakeCameraUseDialog!!.show()
            SharedPreUtils.getInstance().setParam("comera_dialog_count", cameraDialogCount + 1)
        }
        // Initialize our background executor
        cameraExecutor = Executors.newSingleThreadExecutor()

        // With a null handler the callbacks arrive on this thread's looper, the main thread.
        displayManager.registerDisplayListener(displayListener, null)
        // Assigning through the observable delegate also sets the flash icon.
        flashMode = ImageCapture.FLASH_MODE_OFF

        findViewById<PreviewView>(R.id.previewView).post {
            // Keep track of the display in which this view is attached
            displayId = findViewById<PreviewView>(R.id.previewView).display.displayId

            // Set up the camera and its use cases
            startCamera()
        }
        val photos = dataList

        if (photos != null) {
            // The thumbnail is loaded only when at least one image was found.
            if (photos.size > 0) {
                val imageUrl = photos[0]
                val radius = 10
                val cornerTransform = CornerTransform(this, dip2px(this,radius))
                cornerTransform.setExceptCorner(false, false, false, false)
                Glide.with(this).load(imageUrl).transform(cornerTransform) .into(
                        findViewById(R.id.iv_gallery)
                )
            }
        }
        findViewById<ImageView>(R.id.iv_light).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                // Cycles only between off and on; setting it on the bound ImageCapture applies to
                // the next shot without a rebind.
                flashMode = if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                    ImageCapture.FLASH_MODE_ON
                } else {
                    ImageCapture.FLASH_MODE_OFF
                }
                imageCapture?.flashMode = flashMode
            }
        })
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {

                finish()
            }

        })

        RxUtils.doubleClick(findViewById<ImageView>(R.id.tv_switch_camera), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toggleCamera()
            }
        })

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_take_picture), object : RxUtils.OnEvent {
            override fun onEventClick() {
                takePicture()
            }
        })

        // Returns to the capture layout; the earlier file stays on disk and savedUri keeps
        // pointing at it until the next capture.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_agein_take_camera), object : RxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<PreviewView>(R.id.previewView).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_take_picture).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_take_image_show).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_take).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_setting_take_camera).visibility = View.VISIBLE

            }
        })

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_take_camera_use), object : RxUtils.OnEvent {
            override fun onEventClick() {
                saveImage(savedUri)
            }
        })
        findViewById<ImageView>(R.id.iv_use_what).setOnClickListener {
            if (wmTakeCameraUseDialog == null) {

                wmTakeCameraUseDialog = QBTakeCameraUseDialog(this)
            }
            wmTakeCameraUseDialog!!.show()

        }

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_gallery), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Opens the picker on top of this screen, passing the same type; the "111" event
                // in onEvent can later close this screen.
                val intent2 = Intent(this@QBTakeCamActivity, QBSelectPictureActivity::class.java)
                intent2.putExtra("type", intentType)
                intent2.putExtra("isCameraToGallery",true)

                startActivity(intent2)
            }
        })
    }


    /**
     * Take a picture into the output directory and show it for review
     */
    private fun takePicture() {
        // Throws if called before startCamera's listener has built the capture use case.
        val imageCapture = imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        val metadata = ImageCapture.Metadata()
        // The stored "camera_mirror" flag is inverted; with no stored value the back lens gets
        // false and the front lens gets true.
        if(lensFacing == CameraSelector.DEFAULT_BACK_CAMERA){
            metadata.isReversedHorizontal = !SPUtils.getInstance().getBoolean("camera_mirror", true)
        }else{
            metadata.isReversedHorizontal = !SPUtils.getInstance().getBoolean("camera_mirror", false)
        }


        // The file name is the current time in milliseconds, so captures made in different
        // milliseconds never overwrite each other.
        val photoFile = File(
                outputDirectory,
                System.currentTimeMillis().toString() + ".png"
        )
        // The directory must exist before capture or the save fails.
        if (!File(outputDirectory).exists()) File(outputDirectory).mkdirs()

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()
        // Callbacks run on cameraExecutor, so the UI changes in onImageSaved are posted with
        // runOnUiThread.
        imageCapture.takePicture(
                outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {

            // A failed capture is only logged; the screen stays in preview mode.
            override fun onError(exc: ImageCaptureException) {
                Log.e("ComicCameraActivity", "Photo capture failed: ${exc.message}")
                exc.printStackTrace()
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // Falls back to a file Uri built from photoFile when CameraX reports no Uri.
                if (output.savedUri == null) {
                    savedUri = Uri.fromFile(photoFile)
                } else {
                    savedUri = output.savedUri
                }

                // Switches to review mode, the mirror image of the retake handler's visibility
                // changes.
                runOnUiThread {
                    findViewById<PreviewView>(R.id.previewView).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_take_picture).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_take_image_show).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_take).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_setting_take_camera).visibility = View.GONE

                    Glide.with(this@QBTakeCamActivity).load(savedUri) .into(findViewById<ImageView>(R.id.iv_take_image_show))
                }
            }
        })

    }


    /**
     * Maps device degrees to the opposite Surface rotation, for example 90 gives ROTATION_270,
     * while 315 to 359 and 0 to 44 give ROTATION_0; ORIENTATION_UNKNOWN is ignored.
     */
    private inner class OrientationListener(context: Context) : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return
            }
            // Monitors orientation values to determine the target rotation value
            val rotation: Int = when (orientation) {
                in 45..134 -> Surface.ROTATION_270
                in 135..224 -> Surface.ROTATION_180
                in 225..314 -> Surface.ROTATION_90
                else -> Surface.ROTATION_0
            }
            // Only the capture rotation is updated; preview and analysis keep their bind-time
            // rotation.
            imageCapture?.targetRotation = rotation
        }
    }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Returns Unit when the view can't be found; otherwise it syncs the capture rotation for
        // this activity's display, and whichever of the two listeners fires last sets it.
        override fun onDisplayChanged(displayId: Int) = findViewById<PreviewView>(R.id.previewView)?.let { view ->
            if (displayId == this@QBTakeCamActivity.displayId) {
                Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation

            }
        } ?: Unit
    }



    /**
     * Resolves the Uri to a file path and may rewrite that file in place as PNG. On API 29+, the
     * first two manufacturer checks leave the file untouched, the third rotates and mirrors
     * back-lens shots, and every other device mirrors front-lens shots.
     */
    private fun saveImage(imagePath: Uri?) {
        val path = FileUtils.getPath(this,imagePath)

        if (Build.MANUFACTURER.uppercase() == "OPPO" && Build.VERSION.SDK_INT >= 29) {

        } else if (Build.MANUFACTURER.uppercase() == "VIVO" && Build.VERSION.SDK_INT >= 29) {

        } else if (Build.MANUFACTURER.uppercase() == "XIAOMI" && Build.VERSION.SDK_INT >= 29) {
            val bmp = BitmapFactory.decodeFile(path)
            if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) {
                // Rotation is applied only for a nonzero angle from
                // UploadingImageUtils.readPictureDegree; otherwise the decoded bitmap is mirrored
                // as is.
                val orientation = UploadingImageUtils.readPictureDegree(path)
                val rotated = if (orientation != 0) {
                    UploadingImageUtils.rotateBitmap(bmp, orientation)
                } else {
                    bmp
                }
                val matrix = Matrix()
                // A scale of -1 on x flips the image horizontally, and createBitmap moves the
                // result back into positive coordinates.
                matrix.postScale(-1f, 1f)
                val mirrored = Bitmap.createBitmap(rotated, 0, 0, rotated.width, rotated.height, matrix, true)

                if (!File(path).exists()) File(path).mkdirs()
                val file = File(path)
                try {
                    // use closes the stream even on error; PNG is lossless, so the quality value
                    // 90 has no effect, and write errors are swallowed.
                    FileOutputStream(file).use { out ->
                        if (mirrored.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                            out.flush()
                        }
                    }
                } catch (e: Exception) {

                }
            }
        } else {
            if (lensFacing == CameraSelector.DEFAULT_FRONT_CAMERA) {
                val bmp = BitmapFactory.decodeFile(path)
                val matrix = Matrix()
                matrix.postScale(-1f, 1f)
                val mirrored = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)

                if (!File(path).exists()) File(path).mkdirs()
                val file = File(path)
                try {
                    FileOutputStream(file).use { out ->
                        if (mirrored.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                            out.flush()
                        }
                    }
                } catch (e: Exception) {

                }
            }

        }
        // When launched with isTake, most devices get a MediaStore row pointing at the path, then
        // a media-scan broadcast, then the next screen receives the path string rather than the
        // Uri.
        if (isTake) {
            if (Build.MANUFACTURER.uppercase() == "OPPO" && Build.VERSION.SDK_INT >= 29) {

            } else if (Build.MANUFACTURER.uppercase() == "XIAOMI" && Build.VERSION.SDK_INT >= 29) {
            } else {
                val sharedValues = ContentValues()
                sharedValues.put(MediaStore.Images.Media.DATA, path)
                sharedValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sharedValues)
            }

            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))

            val intent2 = Intent(this, QBPictureHcActivity::class.java)
            intent2.putExtra("type", intentType)
            intent2.putExtra("imageUri", path)
            startActivity(intent2)

        } else {
            // Otherwise the caller receives the path under "imageUri".
            setResult(
                    RESULT_OK, Intent().putExtra("imageUri", path)
            )
        }
        // The screen closes in both branches.
        finish()
    }



    override fun onDestroy() {
        super.onDestroy()
        // Stops the background thread and both rotation listeners, then drops the EventBus
        // registration made in initV.
        cameraExecutor.shutdown()

        displayManager.unregisterDisplayListener(displayListener)
        orientationEventListener.disable()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "111" -> if (!isFinishing) finish()


        }
    }

    override fun initD() {
    }

    /**
     * Every assignment, including the one in initV, swaps the flash icon to match the new value.
     */
    private var flashMode: Int by Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, value ->

        findViewById<ImageView>(R.id.iv_light).setImageResource(if (value == ImageCapture.FLASH_MODE_ON) R.drawable.ic_flash_on else R.drawable.ic_flash_off)

    }

    /**
     * Flips between the default front and back lenses and rebinds through startCamera, which
     * rebuilds imageCapture with the current flash mode.
     */
    fun toggleCamera() {
        lensFacing = if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        startCamera()
    }

    /**
     * Created on the first onStart and enabled on each later one; onDestroy disables it.
     */
    private val orientationEventListener by lazy {
        OrientationListener(this)
    }


    override fun onStart() {
        super.onStart()
        orientationEventListener.enable()
    }


}
