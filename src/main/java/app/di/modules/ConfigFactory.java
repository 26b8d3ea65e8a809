package app.di.modules;

import app.core.shared.base.common.data.repository.SplashRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import ua2ab.ua4ee.ua35b.ua292.ua30a;

import ua3c3.ua305.ua35b.ua38b;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;

/**
 * Builds SplashRepository from the shared DataSource on first request.
 */
public final class ConfigFactory extends ua24c_2<SplashRepository> implements ua38b<ua30a, ua2ab.ua4ee.ua35b.ua2ab.ua30a, SplashRepository> {

    public static final ConfigFactory INSTANCE = new ConfigFactory();

    @Override
    public final SplashRepository invoke(ua30a $this$single, ua2ab.ua4ee.ua35b.ua2ab.ua30a it) {
        ua2ab_2.ꏃ($this$single, "$this$single");
        ua2ab_2.ꏃ(it, "it");
        // Resolves DataSource by class with no qualifier or parameters; fails if it is not
        // declared.
        return new SplashRepository((DataSource) $this$single.ꉩ(ua594.ꌊ(DataSource.class), null, null));
    }

    public ConfigFactory() {
        super(2);
    }
}
