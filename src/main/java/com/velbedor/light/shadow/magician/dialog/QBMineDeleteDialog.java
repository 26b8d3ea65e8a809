/*
 * Confirmation for removing selected pictures, built on QBBaseDialog: onCreate sets the
 * dialog_mine_delete layout, sizes the window to 0.8 of the screen width and calls init, which
 * attaches the button handlers. The caller passes its removal step through
 * setOnSelectButtonListener; the field is read at click time, so it can be set after show, and the
 * dialog itself deletes nothing.
 */
package com.velbedor.light.shadow.magician.dialog;

import android.content.Context;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;

/**
 * Asks before the selected pictures are removed from "my pictures".
 */
public final class QBMineDeleteDialog extends QBBaseDialog {
    private final int contentViewId;
    private OnSelectQuitListener listener;

    public QBMineDeleteDialog(Context context) {
        super(context);
        contentViewId = R.layout.dialog_mine_delete;
    }

    @Override
    public Void setEnterAnim() {
        return null;
    }

    @Override
    public Void setExitAnim() {
        return null;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public void init() {
        // The listener runs before dismiss; cancel only dismisses.
        TextView bt_sure = findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(v -> {
            // Without a listener, sure closes the dialog and nothing else happens.
            if (listener != null) {
                listener.sure();
            }
            dismiss();
        });
        TextView bt_cancle = findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(v -> dismiss());
    }

    public interface OnSelectQuitListener {
        void sure();
    }

    public final void setOnSelectButtonListener(OnSelectQuitListener l) {
        listener = l;
    }

    @Override
    public int getContentViewId() {
        return contentViewId;
    }
}
