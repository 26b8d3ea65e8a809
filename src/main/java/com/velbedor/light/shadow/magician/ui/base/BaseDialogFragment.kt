/*
 * Shows a progress dialog whose message is a string resource, defaulting to the loading string.
 * Under a lock, show queues removal of this fragment and then re-adds it under a fixed tag. Both
 * show and dismiss keep isShown matching whether the last add or dismiss went through.
 */
package com.velbedor.light.shadow.magician.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.velbedor.light.shadow.magician.R

class BaseDialogFragment : DialogFragment(){

    companion object{
        fun newInstance(): BaseDialogFragment {
            return BaseDialogFragment()
        }
    }

    /**
     * Set by show before the add and read in onViewCreated; null selects the loading text.
     */
    @StringRes
    private var messageResId: Int?=null

    /**
     * Lock shared by show and dismiss around every read and write of isShown.
     */
    private val DIALOG_LOCK = Any()
    private var isShown = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_progress_dialog,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var tvMessage = this.view!!.findViewById<TextView>(R.id.tvMessage)
        tvMessage.setText(getString(messageResId?:R.string.loading))
    }

    fun show(manager: FragmentManager, @StringRes resId:Int, cancelable: Boolean = false) {
        this.messageResId = resId
        isCancelable = cancelable

        synchronized(DIALOG_LOCK) {
            // While isShown is true, a repeat call returns before the remove commit, so the dialog
            // that is showing stays.
            if (isShown) return
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.remove(this)
            ft.commit()
            try {

                // An attached instance is dismissed first, since adding a fragment that is already
                // added throws.
                if (isAdded) dismiss()
                if (!isAdded) {
                    val transaction: FragmentTransaction = manager.beginTransaction()
                    transaction.add(
                        this@BaseDialogFragment,
                        "progressDialogFragment"
                    )
                    transaction.commit()
                    isShown = true
                }
            } catch (e: Exception) {
                // A failed add leaves isShown false, so a later show can try again.
                isShown = false
            }
        }
    }

    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                // Allowing state loss lets this run after the host has saved its state, where a
                // plain dismiss would throw.
                super.dismissAllowingStateLoss()
                isShown = false
            } catch (e: Exception) {
                // If dismissing throws, the dialog counts as still shown, and show keeps returning
                // early.
                isShown = true
            }
        }
    }

}
