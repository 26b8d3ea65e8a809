/*
 * Provides a base view model whose helper starts coroutines that are cancelled when the view model
 * is cleared.
 */
package com.velbedor.light.shadow.magician.model.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * des: ViewModel基类
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * Runs block on viewModelScope; the returned Job lets callers cancel it earlier.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }

}
