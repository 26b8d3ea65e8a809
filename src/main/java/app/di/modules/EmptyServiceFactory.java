package app.di.modules;

import app.core.shared.base.common.data.repository.source.DataSource;

import ua2ab.ua4ee.ua35b.ua292.ua30a;

import ua3c3.ua305.ua35b.ua38b;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;

/**
 * Builds the DataSource with no dependencies; every repository here depends on it.
 */
public final class EmptyServiceFactory extends ua24c_2<DataSource> implements ua38b<ua30a, ua2ab.ua4ee.ua35b.ua2ab.ua30a, DataSource> {

    public static final EmptyServiceFactory INSTANCE = new EmptyServiceFactory();

    @Override
    public final DataSource invoke(ua30a $this$single, ua2ab.ua4ee.ua35b.ua2ab.ua30a it) {
        ua2ab_2.ꏃ($this$single, "$this$single");
        ua2ab_2.ꏃ(it, "it");
        // Created once because the definition is declared with the Single kind.
        return new DataSource();
    }

    public EmptyServiceFactory() {
        super(2);
    }
}
