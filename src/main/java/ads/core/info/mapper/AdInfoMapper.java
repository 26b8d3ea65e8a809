/*
 * Turns AnyThink ad info and errors into the SDK's own types by passing each call straight to
 * AdResultConverter; callers reach the single builder through the static Companion field.
 */
package ads.core.info.mapper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;

import lib.core.ad.convert.AdResultConverter;

/**
 * YTOVideo's name for AdResultConverter, reached as AdInfoMapper.Companion.
 */
public final class AdInfoMapper {
    public static final AdInfoBuilder Companion = new AdInfoBuilder();

    public static final class AdInfoBuilder {
        /**
         * The private constructor makes Companion the only builder there is.
         */
        private AdInfoBuilder() {
        }

        public YAdError buildError(String luckId, AdError adError) {
            return AdResultConverter.INSTANCE.createError(luckId, adError);
        }

        public YATAdInfo buildAdInfo(String luckId, ATAdInfo adInfo) {
            return AdResultConverter.INSTANCE.createAdInfo(luckId, adInfo);
        }
    }
}
