/*
 * Lists the device's image files in a three-column grid, lets the user mark one picture, and
 * passes its path to QBPictureHcActivity. Loading always goes through a combined permission
 * request: only when it is granted is the media store queried, the paths filtered by extension and
 * by existence on disk, and dataList refilled for the adapter. A photo taken on QBTakeCamActivity
 * comes back through onActivityResult, where its path is registered and scanned, and the list
 * reloads a second later through the same permission path. Selection is kept in choosePicture and
 * chooseOnePicUrlList and mirrored in the adapter, so all three are cleared together.
 */
package com.velbedor.light.shadow.magician.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.adapter.QBChoosePictureAdapter
import com.velbedor.light.shadow.magician.bean.QBChoosePicture
import com.velbedor.light.shadow.magician.dialog.QBPermissionsTipDialogD
import com.velbedor.light.shadow.magician.model.HsAiViewModel
import com.velbedor.light.shadow.magician.ui.base.BaseVMActivity
import com.velbedor.light.shadow.magician.util.PermissionUtil
import com.velbedor.light.shadow.magician.util.RxUtils
import com.velbedor.light.shadow.magician.util.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

import kotlinx.android.synthetic.main.activity_select_picture.*

import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.getViewModel

//选择照片
class QBSelectPictureActivity : BaseVMActivity<HsAiViewModel>() {
    /**
     * Request code for the camera screen; onActivityResult handles no other code.
     */
    val TAKEPICTURE = 1//拍照
    private var wmPermissionsDialog: QBPermissionsTipDialogD? = null
    var choosePictureAdapter: QBChoosePictureAdapter? = null
    private val dataList: MutableList<QBChoosePicture> = ArrayList()
    /**
     * Keyed by adapter position and holds at most one entry, because every tap clears it before
     * adding; its size drives the counter label and the look of the sure button.
     */
    var choosePicture: MutableMap<Int, Boolean> = LinkedHashMap()//装载选中的对象
    val chooseTwoPicUrlList: MutableList<String> =ArrayList()//装载选中的对象
    /**
     * Holds zero or one path, the selected picture; the sure button sends only element 0.
     */
    val chooseOnePicUrlList: MutableList<String> =ArrayList() //装载选中的对象
    /**
     * Read from the starting intent; when true, the same EventBus event is posted before opening
     * the camera and after confirming a choice.
     */
    var isCameraToGallery = false
    /**
     * Defaults to 1 when the starting intent has no "type"; it is given to the adapter, forwarded
     * to the next screen, and a value of 5 turns the camera's "type" extra into -1.
     */
    var intentType = 1
    var again: String? = null
    /**
     * Requested as one combined group, so denying any one of them counts as a denial for the whole
     * group.
     */
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    override fun initVM(): HsAiViewModel? {
        return getViewModel<HsAiViewModel>()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_select_picture
    }


    @SuppressLint("CheckResult")
    internal fun checkAndRequestPermission() {
        val rxPermission = RxPermissions(this@QBSelectPictureActivity)

        // One combined answer for the three permissions, so the photo list loads once and only
        // when all are granted, or one dialog is shown.
        rxPermission.requestEachCombined(*permissions)
            .subscribe {
                if (it.granted) {
                    getSystemPhotoList(this@QBSelectPictureActivity)
                } else {
                    // A rationale flag means the user refused but can still be asked, so mode 1
                    // repeats the request; otherwise the system will no longer ask, so mode 2
                    // opens the settings screen.
                    if (it.shouldShowRequestPermissionRationale) {
                        showPermissionDialog(1)
                    } else {//去设置中开启
                        showPermissionDialog(2)
                    }
                }
            }
    }

    /**
     * 显示权限缺失dialog
     *
     * @param i 1:显示权限请求dialogo
     * 2、显示去设的dialog
     */
    private fun showPermissionDialog(i: Int) {
        // The dialog is built once and reused; each call replaces its listener, so the mode of the
        // latest call decides what sure() does.
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog =
                QBPermissionsTipDialogD(this)
        }
        wmPermissionsDialog!!.setOnSelectButtonListener(object :
            QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (i == 1) {
                    checkAndRequestPermission()
                } else {
                    PermissionUtil.GoToSetting(this@QBSelectPictureActivity)
                }
            }

        })
        wmPermissionsDialog!!.show()

    }

    /**
     * 搜索全部图片
     *
     * @param context
     */
    fun getSystemPhotoList(context: Context): List<String>? {
        // Cleared before the query; if the query yields no rows, the early null return skips the
        // adapter notify below.
        dataList.clear()
        val result: MutableList<String> = ArrayList() // 照片全路径
        val imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        // No projection, filter or sort order is given, so rows come in whatever order the
        // provider returns.
        val cursor = contentResolver.query(imgUri, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return null
        }
        var path: String
        var extension: String
        while (cursor.moveToNext()) {
            path =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            //判断路径是否有效
            extension = path.substring(path.lastIndexOf(".") + 1, path.length).lowercase()
            // The extension is the text after the last dot, lowercased; "/a/IMG.JPG" gives "jpg"
            // and passes, while a path with no dot yields the whole path and fails the check.
            if ((extension == "jpg" || extension == "png" || extension == "jpeg" || extension == "bmp")) {  //判断文件类型
                // Rows whose file is gone from disk are dropped.
                if (File(path).exists())
                    result.add(path)
            }
        }
        cursor.close()
        // Reversed so the cursor's last row shows first; every item gets view type 1, which takes
        // one of the three columns.
        for (url in result.reversed()) {
            dataList.add(QBChoosePicture(url, 1))
        }

        choosePictureAdapter?.notifyDataSetChanged()
        return result
    }

    override fun initD() {
        iv_close.setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(iv_take_photo, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (isCameraToGallery) {
                    EventBus.getDefault().post("111")
                }
                //打开拍照
                val intent = Intent(this@QBSelectPictureActivity, QBTakeCamActivity::class.java)
                intent.putExtra(
                    "type",
                    if (intentType == 5) -1 else 0
                )

                intent.putExtra("isTake", false)
                startActivityForResult(intent, TAKEPICTURE)
            }

        })
        RxUtils.doubleClick(tv_sure, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Only the first path is sent; the selection logic keeps this list at one entry or
                // none.
                if (chooseOnePicUrlList.size > 0) {
                    val intent = Intent(this@QBSelectPictureActivity, QBPictureHcActivity::class.java)
                    intent.putExtra("type", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    // finish only schedules teardown, so the event post after it still runs.
                    finish()
                    if (isCameraToGallery) {
                        EventBus.getDefault().post("111")
                    }
                } else {
                    ToastUtils.showShort("未选择照片")
                }
            }
        })

    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this@QBSelectPictureActivity, rl)
        StatusBarUtil.darkMode(this)
        // The extras are read before the adapter is built, because the adapter takes intentType.
        intentType = intent.getIntExtra("type", 1)
        again = intent.getStringExtra("again")
        isCameraToGallery =
            intent.getBooleanExtra("isCameraToGallery", false)
        val manage = GridLayoutManager(this, 3)
        manage.orientation = GridLayoutManager.VERTICAL
        rv.layoutManager = manage
        // With no item animator, the notify calls redraw the selection state without change
        // animations.
        rv.itemAnimator = null
        choosePictureAdapter = QBChoosePictureAdapter(this, dataList, intentType)
        rv.adapter = choosePictureAdapter

        checkAndRequestPermission()

        //根据spanSize改变one占的比例
        choosePictureAdapter!!.setGridSpanSizeLookup { gridLayoutManager, viewType, position ->
            if (viewType != 1) {
                // View type 2 spans all three columns, every other type one column; photo items
                // are type 1, so three fit per row.
                if (viewType == 2) {
                    3
                } else {
                    1
                }
            } else {
                1
            }
        }
        choosePictureAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as QBChoosePicture
            if (view.id == R.id.iv_pic) {
                //选中状态校验
                if (choosePicture.containsKey(position)) {
                    // Tapping the already selected picture clears all selection state, so only
                    // that row needs a redraw.
                    choosePicture.clear()
                    choosePictureAdapter!!.deleteAllChoosePicture()
                    chooseOnePicUrlList.clear()
                    adapter.notifyItemChanged(position)
                } else {
                    // For a different picture the old selection is cleared everywhere first; its
                    // position is not kept, so the whole list is refreshed after marking the new
                    // one.
                    choosePicture.clear()
                    choosePictureAdapter!!.deleteAllChoosePicture()
                    chooseOnePicUrlList.clear()
                    choosePicture[position] = true
                    chooseOnePicUrlList.add(bean.url)
                    choosePictureAdapter!!.setChooseOnePicture(position, true)
                    adapter.notifyDataSetChanged()
                }
                // The label and button follow the map's size, which is 0 or 1 here.
                if (choosePicture.size == 0) {
                    tv_choose_number.text = "未选择照片"
                    setSureBg(false)
                } else {
                    setSureBg(true)
                    tv_choose_number.text = "已选择" + choosePicture.size + "项"
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            TAKEPICTURE -> {
                // Cancelled results and results without a path change nothing.
                if (resultCode == RESULT_OK && data != null) {
                    val path = data.getStringExtra("imageUri")
                    if (path != null) {
                        // The insert is skipped only when the uppercased manufacturer matches one
                        // of the two checked names on API 29 or newer; any other maker on any
                        // version, or a matched maker below API 29, still inserts.
                        if (Build.MANUFACTURER.uppercase() != "OPPO" || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            if (Build.MANUFACTURER.uppercase() != "XIAOMI" || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                val v = ContentValues()
                                v.put(MediaStore.Images.Media.DATA, path)
                                v.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                                // A null result from insert (a rejected row) is ignored; the
                                // broadcast and the reload below still run.
                                contentResolver.insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    v
                                )
                            }
                        }
                        //通知媒体库扫描新拍的照片
                        sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://$path")
                            )
                        )
                        // The reload waits one second for the scan and goes through the permission
                        // check again, so the list refreshes only if the permissions are still
                        // granted; this Handler uses the looper of the calling thread.
                        Handler().postDelayed(
                            {
                                checkAndRequestPermission()
                            },
                            1000
                        )

                        // The reload rebuilds dataList, so the stored positions would point at the
                        // wrong pictures; the selection is reset along with the label.
                        choosePictureAdapter!!.deleteAllChoosePicture()
                        choosePicture.clear()
                        chooseTwoPicUrlList.clear()
                        chooseOnePicUrlList.clear()
                        tv_choose_number.text = "未选择照片"
                    }
                }

            }

        }
    }

    /**
     * Changes only the button's background and text colour; tv_sure stays clickable, and its
     * handler checks chooseOnePicUrlList itself.
     */
    fun setSureBg(enabled: Boolean) {
        if (enabled) {
            tv_sure.setBackgroundResource(R.drawable.bg_sure_enabled)
            tv_sure.setTextColor(ContextCompat.getColor(this, R.color.sure_text_enabled))
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_sure_disabled)
            tv_sure.setTextColor(ContextCompat.getColor(this, R.color.sure_text_disabled))
        }
    }

    /**
     * Nothing from the view model is observed on this screen.
     */
    override fun startObserve() {
    }
}
