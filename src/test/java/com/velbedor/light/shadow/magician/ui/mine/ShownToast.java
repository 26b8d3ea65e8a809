package com.velbedor.light.shadow.magician.ui.mine;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast, also for Blankj ToastUtils (a Toast with its own view). */
final class ShownToast {
    private ShownToast() {
    }

    static String text() {
        Toast toast = ShadowToast.getLatestToast();
        // A plain toast has text the shadow can read. A toast with its own view has none, so its
        // message TextView is read instead.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
