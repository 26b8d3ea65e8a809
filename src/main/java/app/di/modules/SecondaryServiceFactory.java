package app.di.modules;

import app.core.shared.base.common.data.repository.MainRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import ua2ab.ua4ee.ua35b.ua292.ua30a;

import ua3c3.ua305.ua35b.ua38b;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;

/**
 * Builds MainRepository from the shared DataSource declared in DataModule.
 */
public final class SecondaryServiceFactory extends ua24c_2<MainRepository> implements ua38b<ua30a, ua2ab.ua4ee.ua35b.ua2ab.ua30a, MainRepository> {

    public static final SecondaryServiceFactory INSTANCE = new SecondaryServiceFactory();

    @Override
    public final MainRepository invoke(ua30a $this$single, ua2ab.ua4ee.ua35b.ua2ab.ua30a it) {
        ua2ab_2.ꏃ($this$single, "$this$single");
        ua2ab_2.ꏃ(it, "it");
        // Resolves DataSource by class with no qualifier or parameters; fails if DataSource is
        // missing.
        return new MainRepository((DataSource) $this$single.ꉩ(ua594.ꌊ(DataSource.class), null, null));
    }

    public SecondaryServiceFactory() {
        super(2);
    }
}
