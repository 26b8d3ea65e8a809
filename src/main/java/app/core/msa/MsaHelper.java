/*
 * Lazily creates one shared helper that starts an MsaSdk and relays its result, logged with a
 * prefix, to the caller's callback.
 */
package app.core.msa;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

public class MsaHelper {
    public static MsaHelper instance;

    public MsaHelper() {
        msaSdk = null;
    }

    public static MsaHelper getInstance() {
        synchronized (MsaHelper.class) {
            synchronized (MsaHelper.class) {
                if (instance == null) {
                    instance = new MsaHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces msaSdk with a new instance and starts it; the callback receives whatever
     * result the SDK reports.
     */
    public void init(Context mContext, final MsaSdk.Callback callback) {
        msaSdk = new MsaSdk(result -> {
            LogUtils.w("MSAUtils / " + result);
            callback.onResult(result);
        });
        msaSdk.start(mContext);
    }

    public MsaSdk msaSdk = null;
}
