/*
 * Runs the launch screen and gates the app behind agreement consent. It first stores default
 * addresses for the user and privacy agreements under the keys WeActivity reads. If consent is
 * already stored, or once the dialog's agree callback stores it, next() starts the SDKs and
 * schedules the move to MainActivity 2000 ms later. Declining closes the activity, and the back
 * key is swallowed while it is shown.
 */
package com.velbedor.light.shadow.magician.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.app.QBMyApplication
import com.velbedor.light.shadow.magician.model.SplashViewModel
import com.velbedor.light.shadow.magician.ui.base.BaseVMActivity
import com.velbedor.light.shadow.magician.ui.home.MainActivity
import com.velbedor.light.shadow.magician.util.MmkvUtil
import lib.agreement.core.core.core.store.core.AgreementStore
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : BaseVMActivity<SplashViewModel>() {


    private val mHandler = Handler()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * 隐私协议
     */


    private fun getAgreementList() {
        // Runs on every launch, before the consent check, so the agreement dialog's links can read
        // both keys under the same names WeActivity uses.
        MmkvUtil.set("user_agreement", "https://h5.agreements.example/protocol-config/app/user_agreement.html")
        MmkvUtil.set("privacy_agreement", "https://h5.agreements.example/protocol-config/app/privacy_agreement.html")
    }


    override fun initV(savedInstanceState: Bundle?) {
        getAgreementList()

        // Once onAgree has stored true, later launches skip the dialog and go straight to next().
        if (AgreementStore.isAgreed()) {
            next()
        } else {
            AgreementDialog.showAgreementDialog(this,
                object : AgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        // Consent is stored before next(), so SDK initialisation happens only
                        // after agreement is recorded.
                        AgreementStore.setAgreed(true)
                        next()
                    }

                    override fun onDelay() {
                        // Declining ends the activity without initialising anything or opening the
                        // main screen.
                        finish()
                    }

                })
        }
    }


    fun next() {
        (QBMyApplication.holder.context as QBMyApplication).initSdk()
        // mGoMainTask is posted on handler, so the removal in onDestroy cancels it.
        handler.postDelayed(mGoMainTask, 2000)
    }

    /**
     * CLEAR_TOP plus finish() removes the splash from the back stack, so back from MainActivity
     * does not return here.
     */
    private val mGoMainTask = Runnable {
        val intent = Intent(
            this@SplashActivity,
            MainActivity::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message on this handler, not only
        // mGoMainTask.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming back keeps the user on the splash during the 2000 ms delay; every other key
        // gets default handling.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setLayoutId(): Int {
        return R.layout.qb_activity_splash
    }


    override fun initD() {

    }

    /**
     * The view model is resolved through Koin.
     */
    override fun initVM(): SplashViewModel {
        return getViewModel()
    }

    private fun initUM() {
    }

    override fun startObserve() {
    }
}
