/*
 * Shows a usage hint as a full-width window pinned to the bottom of the screen and plays the frame
 * animation held by its image, stopping it when the activity is destroyed.
 */
package com.velbedor.light.shadow.magician.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.velbedor.light.shadow.magician.R

/**
 * description：使用说明
 */

class QBUsageDialogActivity : AppCompatActivity() {


    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)

        window.setGravity(Gravity.BOTTOM)
        val params =  window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setAttributes(params)

        val usageAnimIv = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast throws unless the layout gives iv_usage_anim an AnimationDrawable. The
        // reference is kept so that onDestroy can stop it.
        drawable = usageAnimIv.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.let {
            if(it.isRunning) it.stop()
        }
    }
}
