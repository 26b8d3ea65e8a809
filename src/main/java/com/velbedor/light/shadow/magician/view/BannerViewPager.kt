package com.velbedor.light.shadow.magician.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Banner of image resources that moves on to the next page by itself every few seconds, wrapping
 * from the last page to the first. It only turns while attached to a window.
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private val images = ArrayList<Int>()

    private val turnPage = object : Runnable {
        override fun run() {
            // With zero or one image the page stays put, but the loop keeps ticking.
            if (images.size > 1) {
                // The modulo wraps the last page to the first; with 3 images the pages go 0, 1, 2,
                // 0.
                currentItem = (currentItem + 1) % images.size
            }
            // Reposts itself every time, so the loop runs until removeCallbacks on detach or
            // restart.
            postDelayed(this, INTERVAL)
        }
    }

    /**
     * Shows the given drawable/mipmap resource ids, one per page, from the first page.
     */
    fun setData(list: ArrayList<Int>) {
        images.clear()
        images.addAll(list)
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setImageResource(images[position])
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        restart()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restart()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turnPage)
        super.onDetachedFromWindow()
    }

    private fun restart() {
        // Removed before posting so setData and re-attaching never leave two loops turning pages
        // at double speed.
        removeCallbacks(turnPage)
        if (isAttachedToWindow) {
            postDelayed(turnPage, INTERVAL)
        }
    }

    private companion object {
        const val INTERVAL = 3000L
    }
}
