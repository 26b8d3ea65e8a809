/*
 * Binds each FaceBean to a rounded-corner thumbnail row with a numbered label and a selection
 * frame. convert picks the image source from the item's fusion flag: fusion items decode their
 * image string through Base64Util, and others load a bundled resource. One choosePosition field,
 * written by both setters and read by both getters, marks which adapter position draws the
 * selected background. It starts at 0, so the first row is marked until a setter runs. The setters
 * only store the value, so rows change only when the adapter rebinds them.
 */
package com.velbedor.light.shadow.magician.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.bean.FaceBean;
import com.velbedor.light.shadow.magician.util.Base64Util;
import com.velbedor.light.shadow.magician.util.CornerTransform;

import kotlin.jvm.internal.Intrinsics;


public final class QBFaceAdapter extends BaseQuickAdapter<FaceBean, BaseViewHolder> {

    private int choosePosition;

    /**
     * Multiplies dp by the screen density and adds 0.5 to the product, so 10 dp at density 3
     * returns 30.5.
     */
    public final float dip2px(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "context");
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public final int getChooseEffectPosition() {
        return choosePosition;
    }

    public final int getChoosePosition() {
        return choosePosition;
    }

    public final void setChooseEffect(int position) {
        choosePosition = position;
    }

    public final void setChoosePosition(int position) {
        choosePosition = position;
    }

    public QBFaceAdapter() {
        super(R.layout.gym_fuxi_face_item);
    }

    @Override
    public void convert(final BaseViewHolder holder, FaceBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        CornerTransform cornerTransform = new CornerTransform(getContext(), dip2px(getContext(), 10));
        cornerTransform.setExceptCorner(false, false, false, false);
        if (item.isFusion()) {
            Glide.with(getContext()).load(Base64Util.decode(item.getImage()))
                    .centerCrop().transform(cornerTransform)
                    .into((ImageView) holder.getView(R.id.image));
        } else {
            Glide.with(getContext()).load(R.mipmap.gym_beauty_gif)
                    .centerCrop().transform(cornerTransform)
                    .into((ImageView) holder.getView(R.id.image));
        }
        ((TextView) holder.getView(R.id.face_num_name)).setText("融合图" + (holder.getAdapterPosition() + 1));
        if (choosePosition == holder.getAdapterPosition()) {
            holder.getView(R.id.choose_item_img).setBackgroundResource(R.drawable.bg_choose_selected);
        } else {
            holder.getView(R.id.choose_item_img).setBackgroundResource(R.color.choose_bg_normal);
        }
    }
}
