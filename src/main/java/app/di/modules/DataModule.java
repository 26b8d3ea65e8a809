package app.di.modules;

import app.core.shared.base.common.data.repository.FeedbackRepository;
import app.core.shared.base.common.data.repository.HsAiRepository;
import app.core.shared.base.common.data.repository.MainRepository;
import app.core.shared.base.common.data.repository.SplashRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import ua2ab.ua4ee.ua35b.ua269.ua269_2;
import ua2ab.ua4ee.ua35b.ua269.ua35b_2;
import ua2ab.ua4ee.ua35b.ua269.ua4ee_2;
import ua2ab.ua4ee.ua35b.ua269.ua5c4_2;
import ua2ab.ua4ee.ua35b.ua40c.ua30a;

import ua3c3.ua305.ua35b.ua26e_2;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;
import ua3c3.ua34d;

/**
 * Declares the data layer: one DataSource and four repositories, each built from that DataSource.
 */
public final class DataModule extends ua24c_2 implements ua26e_2 {

    public static final DataModule INSTANCE = new DataModule();
    /**
     * Entry point used as the module body; it receives the module being built, declares into it,
     * then returns the unit value.
     */
    @Override
    public Object invoke(Object obj) {
        declare((ua30a) obj);
        return ua34d.ꌊ;
    }

    /**
     * The superclass argument is the function arity, one parameter here.
     */
    public DataModule() {
        super(1);
    }

    public final void declare(ua30a $this$module) {
        ua2ab_2.ꏃ($this$module, "$this$module");
        // DataSource is registered first, though lookups resolve lazily at creation, so order here
        // is not required for correctness.
        EmptyServiceFactory anonymousClass1 = EmptyServiceFactory.INSTANCE;
        ua35b_2 qualifier = ua35b_2.ꌊ;
        // The same Single kind is shared by all five definitions, so each type is created once and
        // reused by later lookups.
        ua5c4_2 kind = ua5c4_2.Single;
        // Definitions are keyed by class with no qualifier, so registering a second DataSource
        // would clash with this one.
        ua4ee_2<DataSource> emptyServiceDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(DataSource.class));
        emptyServiceDefinition.ꔸ(anonymousClass1);
        emptyServiceDefinition.ꍗ(kind);

        $this$module.ꌊ(emptyServiceDefinition, new ua269_2(false, false));

        DependentServiceFactory anonymousClass2 = DependentServiceFactory.INSTANCE;
        // FeedbackRepository needs DataSource at creation, so DataSource must stay declared in a
        // loaded module.
        ua4ee_2<FeedbackRepository> dependentServiceDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(FeedbackRepository.class));
        dependentServiceDefinition.ꔸ(anonymousClass2);
        dependentServiceDefinition.ꍗ(kind);

        $this$module.ꌊ(dependentServiceDefinition, new ua269_2(false, false));

        ConfigFactory anonymousClass3 = ConfigFactory.INSTANCE;
        ua4ee_2<SplashRepository> configDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(SplashRepository.class));
        configDefinition.ꔸ(anonymousClass3);
        configDefinition.ꍗ(kind);

        $this$module.ꌊ(configDefinition, new ua269_2(false, false));

        SecondaryServiceFactory anonymousClass4 = SecondaryServiceFactory.INSTANCE;
        ua4ee_2<MainRepository> secondaryServiceDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(MainRepository.class));
        secondaryServiceDefinition.ꔸ(anonymousClass4);
        secondaryServiceDefinition.ꍗ(kind);

        $this$module.ꌊ(secondaryServiceDefinition, new ua269_2(false, false));

        ServiceFactory anonymousClass5 = ServiceFactory.INSTANCE;
        ua4ee_2<HsAiRepository> serviceDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(HsAiRepository.class));
        serviceDefinition.ꔸ(anonymousClass5);
        serviceDefinition.ꍗ(kind);

        $this$module.ꌊ(serviceDefinition, new ua269_2(false, false));
    }
}
