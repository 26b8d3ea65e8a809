package com.velbedor.light.shadow.magician.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs. The content view is set in onCreate, not in the constructor, because
 * subclasses set their layout id after super(context). The window has no title and a transparent
 * background (the layout draws its own), and its width is the screen width times
 * setWidthScale().
 */
public abstract class QBBaseDialog extends Dialog {

    public QBBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView: once content is added, Android rejects window feature
        // requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080 px wide screen with a scale of 0.8f gives 864 px. The height is
            // left as the layout sets it.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * setWidthScale());
            window.setAttributes(lp);
        }
        // Runs last, so findViewById in init sees the inflated content.
        init();
    }

    /**
     * Enter/exit animations: every dialog here returns null, that is, none.
     */
    public abstract Void setEnterAnim();

    public abstract Void setExitAnim();

    /**
     * The dialog's width as a share of the screen width, e.g. 0.8f.
     */
    public abstract float setWidthScale();

    /**
     * Looks up the views and sets the listeners; runs after the content view is set.
     */
    public abstract void init();

    public abstract int getContentViewId();
}
