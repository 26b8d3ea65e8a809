package com.velbedor.light.shadow.magician.util

import android.app.Activity

/**
 * The app's open activities, kept by the Application's lifecycle callbacks (added when resumed,
 * removed when destroyed), so that all of them can be closed at once.
 */
class XIActivityUtil {

    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        // An activity is resumed many times; the check keeps each one listed once.
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    /**
     * Forgets the activity and finishes it unless it is already finishing.
     */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * Finishes every kept activity, which leaves the app.
     */
    fun popAllActivity() {
        // Iterates a copy so the list can change while activities finish, for example through
        // removal on destroy.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
    }

    companion object {
        val INSTANCE: XIActivityUtil by lazy { XIActivityUtil() }
    }
}
