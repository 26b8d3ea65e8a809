package app.di.modules;

import app.core.shared.base.common.data.repository.FeedbackRepository;
import app.core.shared.base.common.data.repository.HsAiRepository;
import app.core.shared.base.common.data.repository.MainRepository;
import app.core.shared.base.common.data.repository.SplashRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import org.koin.core.definition.Options;
import org.koin.core.definition.DefinitionFactory;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

/**
 * Declares the data layer: one DataSource and four repositories, each built from that DataSource.
 */
public final class DataModule extends Lambda implements Function1 {

    public static final DataModule INSTANCE = new DataModule();
    /**
     * Entry point used as the module body; it receives the module being built, declares into it,
     * then returns the unit value.
     */
    @Override
    public Object invoke(Object obj) {
        declare((Module) obj);
        return Unit.INSTANCE;
    }

    /**
     * The superclass argument is the function arity, one parameter here.
     */
    public DataModule() {
        super(1);
    }

    public final void declare(Module $this$module) {
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // DataSource is registered first, though lookups resolve lazily at creation, so order here
        // is not required for correctness.
        EmptyServiceFactory anonymousClass1 = EmptyServiceFactory.INSTANCE;
        DefinitionFactory qualifier = DefinitionFactory.INSTANCE;
        // The same Single kind is shared by all five definitions, so each type is created once and
        // reused by later lookups.
        Kind kind = Kind.Single;
        // Definitions are keyed by class with no qualifier, so registering a second DataSource
        // would clash with this one.
        BeanDefinition<DataSource> emptyServiceDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DataSource.class));
        emptyServiceDefinition.setDefinition(anonymousClass1);
        emptyServiceDefinition.setKind(kind);

        $this$module.declareDefinition(emptyServiceDefinition, new Options(false, false));

        DependentServiceFactory anonymousClass2 = DependentServiceFactory.INSTANCE;
        // FeedbackRepository needs DataSource at creation, so DataSource must stay declared in a
        // loaded module.
        BeanDefinition<FeedbackRepository> dependentServiceDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedbackRepository.class));
        dependentServiceDefinition.setDefinition(anonymousClass2);
        dependentServiceDefinition.setKind(kind);

        $this$module.declareDefinition(dependentServiceDefinition, new Options(false, false));

        ConfigFactory anonymousClass3 = ConfigFactory.INSTANCE;
        BeanDefinition<SplashRepository> configDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SplashRepository.class));
        configDefinition.setDefinition(anonymousClass3);
        configDefinition.setKind(kind);

        $this$module.declareDefinition(configDefinition, new Options(false, false));

        SecondaryServiceFactory anonymousClass4 = SecondaryServiceFactory.INSTANCE;
        BeanDefinition<MainRepository> secondaryServiceDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(MainRepository.class));
        secondaryServiceDefinition.setDefinition(anonymousClass4);
        secondaryServiceDefinition.setKind(kind);

        $this$module.declareDefinition(secondaryServiceDefinition, new Options(false, false));

        ServiceFactory anonymousClass5 = ServiceFactory.INSTANCE;
        BeanDefinition<HsAiRepository> serviceDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(HsAiRepository.class));
        serviceDefinition.setDefinition(anonymousClass5);
        serviceDefinition.setKind(kind);

        $this$module.declareDefinition(serviceDefinition, new Options(false, false));
    }
}
