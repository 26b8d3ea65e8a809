package lib.core.ad.convert;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YAdInfo;

/**
 * Turns a luck id plus AnyThink's ad info or error into the SDK's beans. AdInfoHelper and
 * AdInfoMapper are façades over this one implementation.
 */
public final class AdResultConverter {
    public static final AdResultConverter INSTANCE = new AdResultConverter();

    private AdResultConverter() {
    }

    /**
     * The info of the ad loaded for luckId; adInfo may be null when no source has reported yet.
     */
    public YAdInfo createAdInfo(String luckId, ATAdInfo adInfo) {
        return new YAdInfo(luckId, adInfo);
    }

    /**
     * AnyThink's code, with its description, platform code and platform message joined by "--"
     * as the Params classes do; without an AdError, code "-1" and no message.
     */
    public YAdError createError(String luckId, AdError adError) {
        if (adError == null) {
            // Used when the loader failed without an AnyThink error, such as a thrown exception or
            // a load that yielded no native ad.
            return new YAdError(luckId, "-1", "");
        }
        // Null parts print as "null". For example, desc "no fill", platform code "4001" and
        // message "x" give "no fill--4001--x".
        return new YAdError(luckId, adError.getCode(), adError.getDesc() + "--" + adError.getPlatformCode() + "--" + adError.getPlatformMSG());
    }

    /**
     * An error of the SDK's own (e.g. "-5" for the blacklist); an AdError, if given, is appended.
     */
    public YAdError createCustomError(String luckId, AdError adError, String msg, String code) {
        return new YAdError(luckId, code, adError == null ? msg : msg + "--" + adError.getFullErrorInfo());
    }
}
