/*
 * Consent-revocation prompt on QBBaseDialog, which sets the dialog_delete_user layout in onCreate,
 * makes the window 0.8 of the screen width and then runs init to wire the two buttons; init sets
 * no text, so the wording is the layout's.
 */
package com.velbedor.light.shadow.magician.dialog;

import android.content.Context;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;

/**
 * Asks before the consent to the user agreement and privacy policy is revoked. Sure calls
 * onClickSure and closes the dialog; cancel only closes it.
 */
public final class QBDeleteUserDialog extends QBBaseDialog {
    private final int contentViewId;
    private OnClickListen listen;

    public QBDeleteUserDialog(Context context) {
        super(context);
        // Set after super(context) but still in time, since QBBaseDialog reads getContentViewId
        // only later, in onCreate.
        contentViewId = R.layout.dialog_delete_user;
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
        TextView bt_sure = findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(v -> {
            // The sure handler runs before dismiss; with none set, sure just closes the dialog.
            if (listen != null) {
                listen.onClickSure();
            }
            dismiss();
        });
        TextView bt_cancle = findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(v -> dismiss());
    }

    public interface OnClickListen {
        void onClickSure();
    }

    public final void setSureListen(OnClickListen listen) {
        this.listen = listen;
    }

    @Override
    public int getContentViewId() {
        return contentViewId;
    }
}
