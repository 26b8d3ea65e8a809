/*
 * Account-cancellation prompt on top of QBBaseDialog: its onCreate sets the layout from
 * getContentViewId, sizes the window to 0.8 of the screen width and then calls init, which fills
 * in the texts for the given type and wires the buttons. setSurekListen may be called before or
 * after show, since each click reads the listener field only when pressed.
 */
package com.velbedor.light.shadow.magician.dialog;

import android.content.Context;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;

/**
 * Account cancellation, asked in two steps: type 0 is the first warning, type 1 the final
 * confirmation. Agreeing calls onClickAgree and closes the dialog; cancel only closes it.
 */
public final class QBDeleteDialog extends QBBaseDialog {
    private final int contentViewId;
    private final int type;
    private OnClickListen listen;

    public QBDeleteDialog(Context context, int type) {
        super(context);
        contentViewId = R.layout.dialog_delete_account;
        this.type = type;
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
        TextView tv_content = findViewById(R.id.tv_content);
        // Any type other than 0, not only 1, gets the final-confirmation texts.
        if (type == 0) {
            tv_content.setText("注销账号后，您在本应用中的数据和设置将被清除且无法恢复。确定要注销账号吗？");
        } else {
            tv_content.setText("请再次确认：注销后应用将清除全部本地数据并退出，此操作无法撤回。");
        }
        TextView bt_agree = findViewById(R.id.bt_agree);
        bt_agree.setText(type == 0 ? "继续注销" : "确认注销");
        bt_agree.setOnClickListener(v -> {
            // With no listener set, agree only closes the dialog, just as cancel does.
            if (listen != null) {
                listen.onClickAgree();
            }
            dismiss();
        });
        TextView bt_cancle = findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(v -> dismiss());
    }

    public interface OnClickListen {
        void onClickAgree();
    }

    public final void setSurekListen(OnClickListen listen) {
        this.listen = listen;
    }

    @Override
    public int getContentViewId() {
        return contentViewId;
    }
}
