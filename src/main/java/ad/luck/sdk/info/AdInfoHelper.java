package ad.luck.sdk.info;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YAdInfo;

import lib.core.ad.convert.AdResultConverter;

/**
 * The Params classes' name for AdResultConverter.
 */
public final class AdInfoHelper {
    /**
     * The single shared instance. The private constructor below keeps it the only one.
     */
    public static final AdInfoHelper INSTANCE = new AdInfoHelper();

    private AdInfoHelper() {
    }

    /**
     * buildInfo and buildClick make the same call, so a result cannot be told apart by which of
     * the two built it.
     */
    public YAdInfo buildInfo(String luckId, ATAdInfo adInfo) {
        return AdResultConverter.INSTANCE.createAdInfo(luckId, adInfo);
    }

    /**
     * Built like buildInfo: nothing reads a click mark off the info.
     */
    public YAdInfo buildClick(String luckId, ATAdInfo adInfo) {
        return AdResultConverter.INSTANCE.createAdInfo(luckId, adInfo);
    }

    public YAdError buildError(String luckId, AdError adError) {
        return AdResultConverter.INSTANCE.createError(luckId, adError);
    }
}
