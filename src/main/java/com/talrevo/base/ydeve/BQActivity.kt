/*
 * Clears a fixed screen orientation, only on API 26 (Build.VERSION_CODES.O) and only when the
 * theme is translucent or floating. onCreate asks a hidden ActivityInfo method, reached by
 * reflection, about the theme. If it reports true, onCreate overwrites the private mActivityInfo
 * orientation with SCREEN_ORIENTATION_UNSPECIFIED. Both steps run before super.onCreate, so
 * subclasses get the cleared value without extra calls.
 */
package com.talrevo.base.ydeve

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.Method

abstract class BQActivity : AppCompatActivity() {
    /**
     * 修复屏幕方向问题
     *
     * @return true如果修复成功；false如果修复失败。
     */
    private fun fixOrientation(): Boolean {
        // Any reflection failure, such as a missing or inaccessible field, is caught and turns the
        // result false; onCreate does not read the result.
        var result = true
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field[this] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        return result
    }

    /**
     * 是否设置了悬浮或透明的theme
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        val m: Method
        try {
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
            val windowField = styleableRes.getField("Window")
            val windowRes = windowField[null] as IntArray
            val ta = obtainStyledAttributes(windowRes)
            m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.setAccessible(true)
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            ta.recycle()
        } catch (e: Exception) {
            // Any exception, including a missing internal class or method on this platform build,
            // makes the check report false, so the declared orientation is kept.
            e.printStackTrace()
            return false
        }
        try {
            m.setAccessible(false)
        } catch (e: Exception) {
        }
        return isTranslucentOrFloating
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check is exact equality, so API 27 and later skip both reflective calls.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
    }


}
