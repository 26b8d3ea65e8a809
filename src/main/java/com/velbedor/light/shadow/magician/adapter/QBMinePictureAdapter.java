/*
 * Shows a grid of locally stored pictures and, in edit mode, a check icon on each row for choosing
 * pictures to delete. Selection lives in chooseDeletePicture, keyed by adapter position. Callers
 * fill it through setChooseDeletePicture and empty it one key at a time or all at once, and a
 * missing key reads as unselected. The isEdit flag, set by either setter, decides in convert
 * whether the icon is shown. Neither the flag nor the map triggers a redraw here, so rows pick up
 * changes only when they are rebound.
 */
package com.velbedor.light.shadow.magician.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.bean.QBMinePicBean;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class QBMinePictureAdapter extends BaseQuickAdapter<QBMinePicBean, BaseViewHolder> {
    /**
     * Keys are adapter positions, so they match pictures only while the list keeps its order;
     * LinkedHashMap keeps them in the order they were first chosen.
     */
    private final Map<Integer, Boolean> chooseDeletePicture;
    private boolean isEdit;

    public final void deleteChooseDeletePicture(final int position) {
        // The int is boxed to an Integer key, so the entry for that position is removed, and an
        // absent key is left alone without error.
        chooseDeletePicture.remove(position);
    }

    public final Map<Integer, Boolean> getChooseDeletePicture() {
        return chooseDeletePicture;
    }

    public final boolean getIsEdit() {
        return isEdit;
    }

    public final boolean isEdit() {
        return isEdit;
    }

    public final void setAllPictureNoChoose() {
        chooseDeletePicture.clear();
    }

    public final void setChooseDeletePicture(int position, boolean isChoose) {
        chooseDeletePicture.put(position, isChoose);
    }

    public final void setEdit(boolean edit) {
        isEdit = edit;
    }

    public final void isEdit(boolean edit) {
        isEdit = edit;
    }

    public QBMinePictureAdapter(Context context, List<QBMinePicBean> list) {
        super(R.layout.gym_fuxi_mine_picture_item);
        chooseDeletePicture = new LinkedHashMap<>();
    }

    @Override
    public void convert(BaseViewHolder holder, QBMinePicBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // When the file is missing, the row shows the error picture and no selection icon, so a
        // recycled view keeps nothing of the item it showed before.
        if (new File(item.getPicUrl()).exists()) {
            // The error picture serves as the placeholder while loading and as the fallback if the
            // existing file fails to decode.
            RequestOptions options = new RequestOptions()
                    .centerCrop().placeholder(R.mipmap.gymss_glide_error_img)
                    .error(R.mipmap.gymss_glide_error_img);
            Intrinsics.checkNotNullExpressionValue(options, "RequestOptions()\n       …ap.gymss_glide_error_img)");
            Glide.with(getContext()).load(item.getPicUrl())
                    .apply(options)
                    .into((ImageView) holder.getView(R.id.fuxi_picture));
            if (getIsEdit()) {
                ImageView imageView = holder.getView(R.id.choose_delete_picture);
                imageView.setVisibility(View.VISIBLE);
                // Only a stored true draws the selected icon; a stored false and an absent key
                // both draw the unselected one.
                if (chooseDeletePicture.containsKey(holder.getAdapterPosition())) {
                    Boolean isChoose = chooseDeletePicture.get(holder.getAdapterPosition());
                    Intrinsics.checkNotNull(isChoose);
                    if (isChoose) {
                        Glide.with(getContext()).load(getContext().getResources().getDrawable(R.mipmap.gym_choose_selected)).into(imageView);
                    } else {
                        Glide.with(getContext()).load(getContext().getResources().getDrawable(R.mipmap.gym_choose_unselect)).into(imageView);
                    }
                } else {
                    Glide.with(getContext()).load(getContext().getResources().getDrawable(R.mipmap.gym_choose_unselect)).into(imageView);
                }
            } else {
                holder.getView(R.id.choose_delete_picture).setVisibility(View.GONE);
            }
        } else {
            Glide.with(getContext()).load(R.mipmap.gymss_glide_error_img).into((ImageView) holder.getView(R.id.fuxi_picture));
            holder.getView(R.id.choose_delete_picture).setVisibility(View.GONE);
        }
    }
}
