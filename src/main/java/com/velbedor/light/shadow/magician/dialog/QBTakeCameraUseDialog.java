/*
 * Shows an information dialog on QBBaseDialog using the dialog_take_camera_use layout, at 0.8
 * width with null animations. It has no listener: init makes both bt_konw and iv_close simply
 * dismiss it, so the caller can't tell which one was pressed.
 */
package com.velbedor.light.shadow.magician.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.velbedor.light.shadow.magician.R;

public final class QBTakeCameraUseDialog extends QBBaseDialog{
    private final int contentViewId;
    private Context tcontext;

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

    public QBTakeCameraUseDialog(Context context) {
        super(context);
        contentViewId = R.layout.dialog_take_camera_use;
        tcontext = context;
    }

    @Override
    public void init() {
        // Assigned as a Button, unlike the TextView buttons of the sibling dialogs, so the bt_konw
        // view in the layout must be a Button or the assignment throws ClassCastException.
        Button bt_konw = findViewById(R.id.bt_konw);
        bt_konw.setOnClickListener(v -> {
            dismiss();
        });
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> dismiss());

    }

    public final Context getTcontext() {
        return tcontext;
    }

    public final void setTcontext(Context tcontext) {
        this.tcontext = tcontext;
    }

    @Override
    public int getContentViewId() {
        return contentViewId;
    }
}
