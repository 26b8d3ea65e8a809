package app.di.modules;

import app.core.shared.base.common.data.repository.HsAiRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import ua2ab.ua4ee.ua35b.ua292.ua30a;

import ua3c3.ua305.ua35b.ua38b;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;

/**
 * Builds HsAiRepository from the shared DataSource on first request.
 */
public final class ServiceFactory extends ua24c_2<HsAiRepository> implements ua38b<ua30a, ua2ab.ua4ee.ua35b.ua2ab.ua30a, HsAiRepository> {

    public static final ServiceFactory INSTANCE = new ServiceFactory();

    @Override
    public final HsAiRepository invoke(ua30a $this$single, ua2ab.ua4ee.ua35b.ua2ab.ua30a it) {
        ua2ab_2.ꏃ($this$single, "$this$single");
        ua2ab_2.ꏃ(it, "it");
        // Fails at resolution if no DataSource definition is loaded; the null arguments mean no
        // qualifier and no parameters.
        return new HsAiRepository((DataSource) $this$single.ꉩ(ua594.ꌊ(DataSource.class), null, null));
    }

    public ServiceFactory() {
        super(2);
    }
}
