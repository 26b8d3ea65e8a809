/*
 * Shows a list of pictures, each with a selection mark, plus a bottom row item, using a
 * BaseMultiItemQuickAdapter. Item type 1 loads the picture with Glide and shows a check or circle
 * icon read from one of two maps keyed by position. When intentType is 7 the icon comes from
 * chooseTwoPicture, and when it is 1 to 6 or 8 it comes from chooseOnePicture. Callers change
 * those maps through the setters and the clear method, and an icon changes once convert runs again
 * for that position.
 */
package com.velbedor.light.shadow.magician.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velbedor.light.shadow.magician.R
import com.velbedor.light.shadow.magician.bean.QBChoosePicture
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

// item_image
class QBChoosePictureAdapter(context: Context, list: List<QBChoosePicture>, intentType: Int) : com.chad.library.adapter.base.BaseMultiItemQuickAdapter<QBChoosePicture, BaseViewHolder>(list) {
    /**
     * Replaced by the constructor argument in init, so the default of 3 only holds before init
     * runs.
     */
    private var intentType = 3
    /**
     * Selection per adapter position for every intentType except 7; true shows the check icon,
     * while false or an absent key shows the circle.
     */
    val chooseOnePicture: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Follows the same rule as chooseOnePicture, but convert reads it only when intentType is 7.
     */
    val chooseTwoPicture: MutableMap<Int, Boolean> = mutableMapOf()

    init {
        // Type 1 is a picture cell and type 2 is the bottom row; each item's type picks both its
        // layout and its branch in convert.
        addItemType(1, R.layout.item_image)
        addItemType(2, R.layout.item_image_bottom)
        // Taps on the picture arrive through the adapter's child click listener, not the item
        // click.
        addChildClickViewIds(R.id.iv_pic)
        this.intentType = intentType;
    }

    /**
     * Converts dp to pixels and adds 0.5 so a later cast rounds; for example, 10 dp at density 3.0
     * gives 30.5.
     */
    fun dip2px(context: Context, dp: Int): Float {
        val scale: Float = context.getResources().getDisplayMetrics().density
        return dp * scale + 0.5f
    }

    override fun convert(holder: BaseViewHolder, item: QBChoosePicture) {
        when (holder.itemViewType) {
            1 -> {
                // Center crop fills the cell, and the same drawable serves as both placeholder and
                // error image.
                val options = RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.gymss_glide_error_img)
                        .error(R.mipmap.gymss_glide_error_img)
                Glide.with(context).load(item.url).apply(options).into(
                        holder.getView<ImageView>(R.id.iv_pic)
                )
                val imageview = holder.getView<ImageView>(R.id.iv_image)
                when (intentType) {
                    1, 2, 3, 4, 5, 6, 8 -> {
                        // An empty map means nothing is selected, so the circle is shown without a
                        // lookup.
                        if (chooseOnePicture.size == 0) {//没有图片全选解除
                            Glide.with(context).load(context.getResources().getDrawable(R.mipmap.icon_yuan_01)).into(
                                    imageview
                            )

                        } else {
                            // The icon depends on this holder's adapterPosition, not on the entry:
                            // it is the check if the map holds true for that position and the
                            // circle otherwise.
                            for (entry in chooseOnePicture.entries) {
                                if (chooseOnePicture.containsKey(holder.adapterPosition)) {
                                    // The !! cannot fail here because containsKey was checked just
                                    // before.
                                    val isChoose = chooseOnePicture[holder.adapterPosition]!!
                                    if (isChoose) { //选中
                                        Glide.with(context).load(context.getResources().getDrawable(R.mipmap.icon_duihao_01)).into(
                                                imageview
                                        )
                                    } else {
                                        Glide.with(context).load(context.getResources().getDrawable(R.mipmap.icon_yuan_01)).into(
                                                imageview
                                        )
                                    }
                                } else {
                                    Glide.with(context).load(context.getResources().getDrawable(R.mipmap.icon_yuan_01)).into(
                                            imageview
                                    )
                                }
                            }
                        }
                    }
                    // Same logic as above but against chooseTwoPicture; an intentType outside 1 to
                    // 8 loads no new icon into the mark.
                    7 -> {
                        if (chooseTwoPicture.size == 0) {//没有图片全选解除
                            Glide.with(context).load(context.getResources().getDrawable(R.mipmap.icon_yuan_01)).into(
                                    imageview
                            )
                        } else {
                            for (entry in chooseTwoPicture.entries) {
                                if (chooseTwoPicture.containsKey(holder.adapterPosition)) {
                                    val isChoose = chooseTwoPicture[holder.adapterPosition]!!
                                    if (isChoose) { //选中
                                        Glide.with(context).load(context.getResources().getDrawable(R.mipmap.icon_duihao_01)).into(
                                                imageview
                                        )
                                    } else {
                                        Glide.with(context).load(context.getResources().getDrawable(R.mipmap.icon_yuan_01)).into(
                                                imageview
                                        )
                                    }
                                } else {
                                    Glide.with(context).load(context.getResources().getDrawable(R.mipmap.icon_yuan_01)).into(
                                            imageview
                                    )
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                // Setting the height to 0 collapses the bottom row so it takes no space in the
                // list.
                val bottomRow = holder.getView<FrameLayout>(R.id.ll_bottom_bg)
                val layoutParams = bottomRow.getLayoutParams()
                layoutParams.height = 0
                bottomRow.setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * After this, convert takes the empty-map branch in both modes and every picture shows the
     * circle.
     */
    fun deleteAllChoosePicture() {
        chooseOnePicture.clear()
        chooseTwoPicture.clear()
    }

    /**
     * Removing the key, unlike setting it to false, lets chooseTwoPicture become empty again.
     */
    fun deleteChooseTwoPicture(position: Int) {
        chooseTwoPicture.remove(position)
    }

    fun setChooseTwoPicture(position: Int, isChoose: Boolean) {
        chooseTwoPicture[position] = isChoose
    }

    /**
     * The key must be the item's adapter position, since convert looks it up by
     * holder.adapterPosition.
     */
    fun setChooseOnePicture(position: Int, isChoose: Boolean) {
        chooseOnePicture.set(position, isChoose)
    }
}
