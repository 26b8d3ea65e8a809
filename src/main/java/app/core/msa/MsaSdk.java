package app.core.msa;

import android.content.Context;

/**
 * Gets the device's OAID and reports it through the callback. The OAID comes from the vendor's
 * MSA identifier service, whose SDK is not part of this build, so no OAID can be got here and
 * start reports an empty one.
 */
public class MsaSdk {
    private final Callback callback;

    public MsaSdk(Callback callback) {
        this.callback = callback;
    }

    public void start(Context context) {
        callback.onResult("");
    }

    public interface Callback {
        void onResult(String oaid);
    }
}
