/*
 * Home screen where five effect tiles each lead to the camera screen. A tile click logs an
 * analytics event, stores the tile's number 1 to 5 in pos and calls showPopup. showPopup either
 * goes straight to the permission request, when that effect's stored unlock time falls today, or
 * first shows a use-or-try dialog. checkAndRequestPermission asks for storage and camera access
 * together and either starts QBTakeCamActivity with the number as "type" or shows a tip dialog
 * that asks again or opens settings.
 */
package com.velbedor.light.shadow.magician.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.dialog.QBPermissionsTipDialogD
import com.velbedor.light.shadow.magician.dialog.QBUseSpecialEffectDialog
import com.velbedor.light.shadow.magician.ui.base.BaseFragment
import com.velbedor.light.shadow.magician.ui.camera.QBTakeCamActivity
import com.velbedor.light.shadow.magician.ui.mine.SettingActivity
import com.velbedor.light.shadow.magician.util.DateUtil
import com.velbedor.light.shadow.magician.util.MmkvUtil
import com.velbedor.light.shadow.magician.util.PermissionUtil
import com.velbedor.light.shadow.magician.util.RxUtils
import com.velbedor.light.shadow.magician.util.SharedPreUtils
import com.velbedor.light.shadow.magician.util.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import java.util.Date

class HomeFragmentbf : BaseFragment() {
    //当前选中的功能序号 1-5
    private var pos = 1
    private var fragmentHidden: Boolean = true
    /**
     * Set to true each time checkAndRequestPermission runs; this class never sets it back to
     * false.
     */
    var isOnclick: Boolean = false
    /**
     * Created on the first denial and reused after that; its listener is replaced on every show.
     */
    private var wmPermissionsDialog: QBPermissionsTipDialogD? = null
    private var wmUseSpecialEffectDialog: QBUseSpecialEffectDialog? = null
    /**
     * Requested as one group, so the camera screen opens only when all three are granted.
     */
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    override fun setLayoutResId(): Int {
        // 首页布局
        return R.layout.fragment_home_bf
    }

    override fun initFView() {
        // Pads the header below the status bar; it needs both activity and view, so it must run
        // after the view exists.
        StatusBarUtil.setPaddingSmart(activity!!, view!!.findViewById<RelativeLayout>(R.id.rl_home_top))
    }

    override fun initFData() {
        RxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.iv_home_more), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "setting")
                startActivity(Intent(context, SettingActivity::class.java))
            }
        })
        // Each tile has a fixed number that keys its unlock record and becomes the camera's "type"
        // extra.
        view!!.findViewById<RelativeLayout>(R.id.rl_fgzh).setOnClickListener {
            MobclickAgent.onEvent(activity, "fgzh")
            pos = 1
            showPopup(pos)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_rwmh).setOnClickListener {
            MobclickAgent.onEvent(activity, "rwmh")
            pos = 2
            showPopup(pos)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_hbss).setOnClickListener {
            MobclickAgent.onEvent(activity, "hbss")
            pos = 3
            showPopup(pos)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_txqw).setOnClickListener {
            MobclickAgent.onEvent(activity, "txqw")
            pos = 4
            showPopup(pos)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_txzq).setOnClickListener {
            MobclickAgent.onEvent(activity, "txzq")
            pos = 5
            showPopup(pos)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragmentHidden = hidden
    }

    /**
     * 弹出窗口
     */
    fun showPopup(pos: Int) {
        // The key is built from the number, so tile 3 reads "home_func_unlock_3".
        val powerRight = MmkvUtil.getLong("home_func_unlock_" + pos)
        //功能今天已解锁
        if (DateUtil.isToday(Date(powerRight))) {
            // Already unlocked today, so no dialog is shown and isShowVideo is false.
            checkAndRequestPermission(pos, false)
            return
        }
        //判断是否是第一次使用
        var tryCount: Int = SharedPreUtils.getInstance().getParam("tryCount", 0) as Int
        var isTry = true //第一次使用显示试用
        if (tryCount >= 1) {
            isTry = false
        }
        // When the fragment is detached, no dialog is shown and nothing happens.
        if (activity != null) {
            wmUseSpecialEffectDialog = QBUseSpecialEffectDialog(activity!!, pos, false, isTry)
            wmUseSpecialEffectDialog!!.setOnSelectButtonListener(object :
                QBUseSpecialEffectDialog.OnSelectQuitListener {
                override fun sure() {
                    // Only this path passes isShowVideo true; it is carried through to
                    // showPermissionDialog and back into any retry.
                    checkAndRequestPermission(pos, true)
                }

                override fun tryIt() {
                    // Raises the captured local count and saves it, so 0 becomes 1 and later
                    // dialogs stop offering the trial.
                    tryCount += 1
                    SharedPreUtils.getInstance().setParam("tryCount", tryCount)
                    checkAndRequestPermission(pos, false)
                }
            })
            wmUseSpecialEffectDialog!!.show()
        }
    }

    /**去拍摄
     * @param pos
     * @param isShowVideo
     */
    @SuppressLint("CheckResult")
    fun checkAndRequestPermission(pos: Int, isShowVideo: Boolean) {
        isOnclick = true
        val rxPermission = RxPermissions(this)
        // One combined answer for the three permissions, so the camera (or the tip) opens once.
        rxPermission.requestEachCombined(*permissions).subscribe { permission ->
            this.pos = pos
            // The combined result is granted only when every permission in the array is granted.
            if (permission.granted) {
                startActivity(Intent(activity, QBTakeCamActivity::class.java).apply {
                    putExtra("type", pos)
                    putExtra("isTake", true)
                })
            } else if (permission.shouldShowRequestPermissionRationale) {
                // Type 1 means a denial that may still be asked again, so the tip's button
                // requests the permissions again.
                showPermissionDialog(1, pos, isShowVideo)
            } else {
                // Type 2 means a denial the system will no longer prompt for, so the tip's button
                // sends the user to settings.
                showPermissionDialog(2, pos, isShowVideo)
            }
        }
    }

    /**
     * 显示权限去申请
     */
    private fun showPermissionDialog(type: Int, pos: Int, isShowVideo: Boolean) {
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog = QBPermissionsTipDialogD(requireContext())
        }
        // The listener is reset on each call so that sure acts on the latest type, pos and
        // isShowVideo.
        wmPermissionsDialog!!.setOnSelectButtonListener(object :
            QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (type == 1) {
                    checkAndRequestPermission(pos, isShowVideo)
                } else {
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })
        wmPermissionsDialog!!.show()
    }
}
