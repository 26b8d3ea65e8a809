/*
 * Shows the user's saved pictures in a three-column grid, where they can open one, select several
 * for deletion, or pull to refresh. Picture paths come from the "templates" list in
 * SharedPreUtils, and getData keeps only paths whose file still exists before handing them to the
 * adapter. The edit button switches the adapter into selection mode, and chooseDeletePicture
 * collects the chosen paths. Confirming the delete dialog removes those paths from the stored list
 * and reloads. initFView must build the adapter before getData runs, because getData dereferences
 * it with !!.
 */
package com.velbedor.light.shadow.magician.ui.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.adapter.QBMinePictureAdapter
import com.velbedor.light.shadow.magician.bean.QBMinePicBean
import com.velbedor.light.shadow.magician.dialog.QBMineDeleteDialog
import com.velbedor.light.shadow.magician.dialog.QBPermissionsTipDialogD
import com.velbedor.light.shadow.magician.ui.base.BaseFragment
import com.velbedor.light.shadow.magician.ui.camera.QBSelectPictureActivity
import com.velbedor.light.shadow.magician.ui.camera.QBTakeCamActivity
import com.velbedor.light.shadow.magician.util.PermissionUtil
import com.velbedor.light.shadow.magician.util.RxUtils
import com.velbedor.light.shadow.magician.util.SharedPreUtils
import com.velbedor.light.shadow.magician.util.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File


import com.blankj.utilcode.util.ToastUtils

class MeFragment : BaseFragment() {
    var minePictureAdapter: QBMinePictureAdapter? = null
    /**
     * True while the grid is in selection mode, where item taps toggle selection instead of
     * opening the picture.
     */
    var isEdit = false
    var wmMineDeleteDialog: QBMineDeleteDialog? = null
    private var wmPermissionsDialog: QBPermissionsTipDialogD? = null
    /**
     * Overwritten with the requested type on every permission result, before the when dispatches
     * on it.
     */
    private  var pos = 1
    /**
     * Pending refresh callbacks posted here are cleared in onDestroyView.
     */
    private val refreshHandler = Handler()
    /**
     * Spread into requestEachCombined, so it.granted is true only when all three are granted.
     */
    val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    )

    /**
     * Types 1, 2, 4, 5 and 8 open the camera screen, and 3, 6 and 7 open the picker; any other
     * granted type starts nothing. A denial that can still show a rationale gives dialog kind 1,
     * whose confirm asks again; a permanent denial gives kind 2, whose confirm opens settings.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type: Int) {
        // One combined answer for the three permissions, so the camera or the picker opens once.
        RxPermissions(this)
                .requestEachCombined(*permissions)
                .subscribe{
                    pos = type
                    if (it.granted) {
                        when (pos) {
                            // For example, type 4 starts QBTakeCamActivity with extras type=4 and
                            // isTake=true.
                            1, 2, 4, 5, 8 -> {
                                val cameraIntent = Intent(activity, QBTakeCamActivity::class.java)
                                cameraIntent.putExtra("type", type)
                                cameraIntent.putExtra("isTake", true)
                                startActivity (cameraIntent)
                            }
                            3, 6, 7 -> {
                                val pickIntent = Intent(activity, QBSelectPictureActivity::class.java)
                                pickIntent.putExtra("type", type)
                                startActivity (pickIntent)
                            }
                        }
                    } else if (it.shouldShowRequestPermissionRationale) {
                        showPermissionDialog(1, type)
                    } else {
                        showPermissionDialog(2, type)
                    }
                }
    }

    private fun showPermissionDialog(kind: Int, type: Int) {
        // One dialog instance is reused across calls.
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog = QBPermissionsTipDialogD(requireContext())
        }

        // The listener is replaced on every call, so confirm always acts on the latest kind and
        // type.
        wmPermissionsDialog!!.setOnSelectButtonListener(object : QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (kind == 1) {
                    checkAndRequestPermission(type)
                } else {
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })
        wmPermissionsDialog!!.show()
    }


    /**
     * The same list instance is given to the adapter in initFView and reassigned in getData, and
     * it is cleared and refilled in place.
     */
    var dataList: MutableList<QBMinePicBean> = ArrayList()

    /**
     * Paths whose file is missing are skipped here but stay in the stored list. For example, if
     * stored [a, b] has b gone from disk, the grid shows only a.
     */
    fun getData() {
        dataList.clear()
        var bean : QBMinePicBean
        for (s in SharedPreUtils.getInstance().getDataList("templates")) {
            bean = QBMinePicBean()
            if (File(s).exists()){
                bean.picUrl = s
                dataList.add(bean)
            }
        }
        // With nothing to show, the fragment leaves edit mode, resets the label, the delete bar,
        // the counter and all selections, and hides the edit button so that selection cannot start
        // on an empty grid.
        if (dataList.size ==0 ) {
            isEdit = false
            requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
            requireView().findViewById<TextView>(R.id.tv_edit).setBackgroundDrawable(resources.getDrawable(R.drawable.bg_edit))
            requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tv_delete_number).text="未选择照片"
            minePictureAdapter!!.isEdit(false)
            minePictureAdapter!!.setAllPictureNoChoose()
            chooseDeletePicture.clear()
        }else{
            requireView().findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        }
        // A full rebind, since any number of items may have changed.
        minePictureAdapter!!.data = dataList
        minePictureAdapter!!.notifyDataSetChanged()
    }

    override fun initFData() {
        // The listener is attached to the SwipeRefreshLayout on each call to initFData.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // The spinner stays for 2000 ms before the reload; the reload itself reads local
            // storage and does not wait for it. Leaving the screen first drops it (onDestroyView).
            refreshHandler.postDelayed({
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                getData()
            }, 2000)
        }

        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            // Leaving edit mode clears selections both here and in the adapter. Entering it leaves
            // chooseDeletePicture as it is, which the last exit already emptied.
            if (isEdit) {
                isEdit = false
                requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
                requireView().findViewById<TextView>(R.id.tv_edit).setBackgroundDrawable(resources.getDrawable(R.drawable.bg_edit))
                requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.tv_delete_number).text="未选择照片"
                chooseDeletePicture.clear()
                minePictureAdapter!!.setAllPictureNoChoose()
                minePictureAdapter!!.isEdit(false)
                minePictureAdapter!!.notifyDataSetChanged()
            } else {
                isEdit = true

                requireView().findViewById<TextView>(R.id.tv_edit).text = "取消"
                requireView().findViewById<TextView>(R.id.tv_edit).setBackgroundDrawable(resources.getDrawable(R.drawable.bg_edit_cancel))
                requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_delete_number).text="未选择照片"
                minePictureAdapter!!.isEdit(true)
                minePictureAdapter!!.notifyDataSetChanged()
            }
        }
        // Taps on the delete button arrive through RxUtils.doubleClick as onEventClick.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_delete), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // With no selection, only a toast is shown. Otherwise the reused confirm dialog
                // gets a fresh listener before it opens.
                if (chooseDeletePicture.size > 0) {
                    if (wmMineDeleteDialog == null) {
                        wmMineDeleteDialog = QBMineDeleteDialog(activity!!)
                    }
                    wmMineDeleteDialog!!.setOnSelectButtonListener(object : QBMineDeleteDialog.OnSelectQuitListener {
                        override fun sure() {
                            // removeAll drops every stored entry equal to a selected path,
                            // including duplicates, and the result is written back. Only the
                            // stored paths change here; the image files themselves are not
                            // touched.
                            val list: MutableList<String> = SharedPreUtils.getInstance().getDataList("templates") as MutableList<String>
                            list.removeAll(chooseDeletePicture)
                            SharedPreUtils.getInstance().setDataList("templates", list)
                            requireView().findViewById<TextView>(R.id.tv_delete_number).text="未选择照片"
                            chooseDeletePicture.clear()
                            // Reloading from the updated list may also leave edit mode, if no
                            // pictures remain.
                            getData()
                            minePictureAdapter!!.setAllPictureNoChoose()
                            ToastUtils.showLong("删除成功")
                        }
                    })
                    wmMineDeleteDialog!!.show()

                } else {
                    ToastUtils.showLong("请先选择要删除的图片~")
                }
            }
        })
    }

    /**
     * Holds the paths of the selected pictures and mirrors the adapter's per-position selection
     * flags.
     */
    val chooseDeletePicture: MutableList<String> = ArrayList()

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById(R.id.rl))
        StatusBarUtil.darkMode(activity!!)
        // The grid has three columns.
        val layoutManager = GridLayoutManager(activity!!, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_mine_fragment).layoutManager = layoutManager
        minePictureAdapter = QBMinePictureAdapter(activity!!, dataList)
        requireView().findViewById<RecyclerView>(R.id.rv_mine_fragment).adapter = minePictureAdapter
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_list_tip_d, null)
        val tipText = emptyView.findViewById<TextView>(R.id.text)
        tipText.text="暂无照片内容\n快去首页试用特色相机吧"
        // The adapter shows this tip view when dataList is empty.
        minePictureAdapter!!.setEmptyView(emptyView)
        minePictureAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as QBMinePicBean
            if (isEdit) {

                // A tap toggles one path in or out of the selection. For example, after three
                // picks the counter reads "选择" + 3 + "张照片".
                if (chooseDeletePicture.contains(bean.picUrl)) {
                    chooseDeletePicture.remove(bean.picUrl)
                    minePictureAdapter!!.deleteChooseDeletePicture(position)
                } else {
                    // getData only adds beans whose picUrl is set, so the !! holds for items shown
                    // in the grid.
                    chooseDeletePicture.add(bean.picUrl!!)
                    minePictureAdapter!!.setChooseDeletePicture(position,true)
                }
                minePictureAdapter!!.notifyItemChanged(position)
                if (chooseDeletePicture.size ==0) {
                    requireView().findViewById<TextView>(R.id.tv_delete_number).text="未选择照片"
                }else{
                    requireView().findViewById<TextView>(R.id.tv_delete_number).text="选择"+chooseDeletePicture.size+"张照片"
                }
            } else {
                // Outside edit mode, a tap opens QBShowPicActivity with the picture's path under
                // the "url" extra.
                startActivity(
                        Intent(context!!, QBShowPicActivity::class.java)
                                .putExtra("url", bean.picUrl)
                )
            }
        }
        // The first load happens after the adapter and listeners exist.
        getData()
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a refresh that is still pending would call requireView after the view is
        // gone, and requireView throws in that case.
        refreshHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Runs only after initFView has created the adapter, so changes to the stored list or to
        // the files made while the fragment was away show up on return.
        if (minePictureAdapter != null) {
            getData()
        }
    }
}
