/*
 * Runs the home screen's feature entries. Each tile logs an analytics event, stores its feature
 * number in pos and calls showPopup, and three EventBus events do the same for features 2, 8 and
 * 10. showPopup either goes straight to checkAndRequestPermission or first shows the
 * special-effect dialog, whose buttons lead there. That method requests storage and camera access,
 * then either starts QBTakeCamActivity with the feature number or shows the permission tip dialog.
 * The EventBus subscription lasts from initFView until onDestroyView.
 */
package com.velbedor.light.shadow.magician.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView

import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.bean.SwichEvent
import com.velbedor.light.shadow.magician.bean.SwichEvent2
import com.velbedor.light.shadow.magician.bean.SwichEvent3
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
import com.velbedor.light.shadow.magician.view.BannerViewPager
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.tbruyelle.rxpermissions2.RxPermissions

class HomeFragment:BaseFragment() {

    /**
     * Holds the feature number of the last tile click or permission answer, and starts at 1; the
     * EventBus handlers call showPopup without changing it.
     */
    private var pos=1
    @SuppressLint("CheckResult")
    internal fun checkAndRequestPermission(type:Int,isShowVideo:Boolean) {
        isOnclick=true
        // One combined answer for the three permissions, so the camera (or the tip) opens once.
        RxPermissions(this)
            .requestEachCombined(
                permissions[0],
                permissions[1],permissions[2]
            )
            .subscribe { permission ->

                    pos=type
                    // The subscriber has three outcomes: full grant opens the camera, a denial the
                    // system may still ask about gives tip mode 1, and a permanent denial gives
                    // mode 2.
                    if (permission.granted) {
                        // type tells the camera screen which feature to run, and isTake is always
                        // true on this path.
                        val intent = Intent(activity, QBTakeCamActivity::class.java)
                        intent.putExtra("type",type)
                        intent.putExtra("isTake", true)
                        startActivity(intent)

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog(1,type,isShowVideo)
                    } else {
                       showPermissionDialog(2,type,isShowVideo)
                    }
            }
    }
    /**
     * One dialog instance is created on first need and then reused. The listener is replaced on
     * every call, so sure() acts on the newest mode and type: mode 1 requests again, and any other
     * mode hands off to PermissionUtil.GoToSetting.
     */
    private fun showPermissionDialog(mode:Int,type:Int,isShowVideo:Boolean) {
        if (wmPermissionsDialog==null){

            wmPermissionsDialog= QBPermissionsTipDialogD(requireContext())
        }
        wmPermissionsDialog?.apply {
            setOnSelectButtonListener (object : QBPermissionsTipDialogD.OnSelectQuitListener {
                override fun sure() {
                    if (mode==1){
                        checkAndRequestPermission(type,isShowVideo)
                    }else{
                        PermissionUtil.GoToSetting(this@HomeFragment.activity)
                    }
                }
            })
            show()
        }
    }

     /**
      * These three permissions are asked for together in checkAndRequestPermission, by index 0 to
      * 2.
      */
     val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA
    )

    /**
     * Wires the settings icon through RxUtils.doubleClick and each tile to showPopup. Tile numbers
     * run 1 to 3 and 6 to 11, and several analytics event names differ from their view ids.
     */
    override fun initFData() {
        RxUtils.doubleClick(requireView().findViewById(R.id.iv_home_more),object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "setting");
                startActivity(Intent(context, SettingActivity::class.java))
            }

        })
        requireView().findViewById<LinearLayout>(R.id.rl_fgzh).setOnClickListener {
            MobclickAgent.onEvent(activity, "fgzh");
            pos=1
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_rwmh).setOnClickListener {
            MobclickAgent.onEvent(activity, "rwmh");
            pos=2
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_hbss).setOnClickListener {
            MobclickAgent.onEvent(activity, "hbss");
            pos=3
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_bqxj).setOnClickListener {
            MobclickAgent.onEvent(activity, "bqxj");
            pos=6
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_rxbl).setOnClickListener {
            MobclickAgent.onEvent(activity, "lnyc");
            pos=7
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_yjkt).setOnClickListener {
            MobclickAgent.onEvent(activity, "rxkt");
            pos=8
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_rlrh).setOnClickListener {
            MobclickAgent.onEvent(activity, "rnrh");
            pos=9
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_znbm).setOnClickListener {
            MobclickAgent.onEvent(activity, "yjbm");
            pos=10
            showPopup(pos)
        }
        requireView().findViewById<TextView>(R.id.tv_importPic).setOnClickListener {
            MobclickAgent.onEvent(activity, "drxt");
            pos=11
            showPopup(pos)
        }

    }
    override fun initFView() {
        StatusBarUtil.setPaddingSmart(requireActivity(),requireView().findViewById(R.id.rl))
        // Registering here lets the three onEvent handlers receive posts; it must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // The banner gets five copies of the same image.
        requireView().findViewById<BannerViewPager>(R.id.banner).setData(arrayListOf(R.mipmap.home_banner,R.mipmap.home_banner,R.mipmap.home_banner,R.mipmap.home_banner,R.mipmap.home_banner))
    }
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

    }
    /**
     * Other screens can post this to open feature 2's flow. It runs on the main thread because it
     * shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent) {
        Log.i("SwichEventtest","SwichEvent here1")
        showPopup(2)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent2) {
        Log.i("SwichEventtest","SwichEvent here1")
        showPopup(8)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent3) {
        Log.i("SwichEventtest","SwichEvent here1")
        showPopup(10)
    }

    var isOnclick=false
    private var wmPermissionsDialog: QBPermissionsTipDialogD? = null
    private var wmUseSpecialEffectDialog: QBUseSpecialEffectDialog? = null

    /**
     * Mirrors the last onHiddenChanged value and is true until the first call.
     */
    private var fragmentHidden=true
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragmentHidden=hidden
    }
    /**
     * If the timestamp stored under "home_func_unlock_" plus type falls on today, the permission
     * step runs at once with isShowVideo false. For example, when that key holds a time from
     * today, feature 8 skips the dialog. Otherwise the special-effect dialog decides the next
     * step.
     */
    fun showPopup(type: Int) {
        if (DateUtil.isToday(Date(MmkvUtil.getLong("home_func_unlock_$type")))){

            checkAndRequestPermission(type,false)
        }else{
            // One try count is shared by all features. Stored 0 gives canTry true; after one tryIt
            // it is saved as 1, and every later dialog gets canTry false.
            var tryCount = SharedPreUtils.getInstance().getParam("tryCount",0) as Int
            val canTry=tryCount<1
            // No dialog appears while the fragment has no activity. A new dialog is built on each
            // call, and it replaces the previous reference.
            activity?.let {
                wmUseSpecialEffectDialog =
                    QBUseSpecialEffectDialog(it, type, false,canTry)
                wmUseSpecialEffectDialog?.apply {
                    setOnSelectButtonListener (object : QBUseSpecialEffectDialog.OnSelectQuitListener {
                        override fun sure() {
                            // The confirm button passes isShowVideo true, while the try button
                            // below passes false after recording the try.
                            checkAndRequestPermission(type,true)
                        }

                        override fun tryIt() {
                            tryCount++
                            SharedPreUtils.getInstance().setParam("tryCount",tryCount)
                            checkAndRequestPermission(type,false)
                        }
                    })
                    show()
                }
            }

        }

    }
    override fun setLayoutResId(): Int = R.layout.fragment_home

}
