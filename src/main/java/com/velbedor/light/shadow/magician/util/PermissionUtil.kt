package com.velbedor.light.shadow.magician.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionUtil {

    /**
     * Opens the system settings page of this app, where the user can grant a denied permission.
     * Does nothing without a context (a detached fragment).
     */
    fun GoToSetting(context: Context?) {
        if (context == null) return
        // The package: uri opens this app's own details page rather than the list of apps.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        context.startActivity(intent)
    }
}
