package lib.core.base.device;

import com.blankj.utilcode.util.RomUtils;

public class DeviceUtils {

    /**
     * Whether this ROM shows the live-wallpaper preview with its "set" action at the top right, as
     * stock Android 8.1/9 does (FingerGuidePaperCallback checks the API level itself); other ROMs
     * put it at the bottom. The code does not say which ROMs count: stock (Google) is assumed.
     */
    public static boolean isSpecialDevice() {
        // Any ROM that RomUtils does not identify as Google gives false, unrecognised ones
        // included.
        return RomUtils.isGoogle();
    }
}
