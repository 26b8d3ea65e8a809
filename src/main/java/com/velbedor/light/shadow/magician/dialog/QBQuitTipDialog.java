/*
 * Shows a quit confirmation dialog on QBBaseDialog with the dialog_quit_tip layout, a 0.8 width
 * scale and null animations. init makes bt_quit call listener.sure() and then dismiss, and makes
 * bt_cancle only dismiss. The button roles are the reverse of QBPermissionsTipDialogD, even though
 * the ids match.
 */
package com.velbedor.light.shadow.magician.dialog;

import android.content.Context;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;

public final class QBQuitTipDialog extends QBBaseDialog{
    private final int contentViewId;
    private Context tcontext;
    private OnSelectQuitListener listener;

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

    public QBQuitTipDialog(Context context) {
        super(context);
        contentViewId = R.layout.dialog_quit_tip;
        tcontext = context;
    }

    @Override
    public void init() {
        TextView bt_quit = findViewById(R.id.bt_quit);
        bt_quit.setOnClickListener(v -> {
            // sure() runs before dismiss(); without a listener, the tap just closes the dialog.
            if(listener != null){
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

    /**
     * Has the same effect as setListener; only the latest listener is kept.
     */
    public final void setOnSelectButtonListener(OnSelectQuitListener l) {
        listener = l;

    }

    public final Context getTcontext() {
        return tcontext;
    }

    public final void setTcontext(Context tcontext) {
        this.tcontext = tcontext;
    }

    public final OnSelectQuitListener getListener() {
        return listener;
    }

    public final void setListener(OnSelectQuitListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentViewId() {
        return contentViewId;
    }
}
