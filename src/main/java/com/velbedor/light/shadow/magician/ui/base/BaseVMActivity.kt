package com.velbedor.light.shadow.magician.ui.base

import android.os.Bundle
import com.velbedor.light.shadow.magician.model.base.BaseViewModel

/**
 * Activity with a view model: before initV runs, the view model is created through initVM() and
 * startObserve() attaches the observers, so initV and initD can already use mViewModel.
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    override fun initActivity(bundle: Bundle?) {
        // A null result leaves mViewModel uninitialized, and any later read throws
        // UninitializedPropertyAccessException.
        initVM()?.let { mViewModel = it }
        // Observers attach before super.initActivity, so values posted during initV and initD are
        // not missed.
        startObserve()
        super.initActivity(bundle)
    }

    /**
     * The screen's view model; null leaves mViewModel unset.
     */
    abstract fun initVM(): VM?

    abstract fun startObserve()
}
