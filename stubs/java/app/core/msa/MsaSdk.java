// Stand-in for the device's OAID service (the vendor's MSA identifier SDK, which can't be had here):
// the stand-in device has one OAID, made once per install and kept in SharedPreferences, and start
// reports it through the callback.
package app.core.msa;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MsaSdk {
    private final Callback callback;

    public MsaSdk(Callback callback) {
        this.callback = callback;
    }

    public void start(Context context) {
        SharedPreferences device = context.getSharedPreferences("msa_device", Context.MODE_PRIVATE);
        if (!device.contains("oaid")) device.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        callback.onResult(device.getString("oaid", ""));
    }

    public interface Callback {
        void onResult(String oaid);
    }
}
