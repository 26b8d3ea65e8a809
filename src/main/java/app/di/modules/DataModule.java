/*
 * Registers the data layer with Koin: one DataSource and four repositories, each built by a
 * factory object from this package. Each repository factory asks the scope for a DataSource.
 * Because every definition here is a single, all four repositories share one DataSource instance.
 * Koin passes the module being built to invoke, which forwards it to declare, and declare attaches
 * one definition per type.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.FeedbackRepository;
import app.core.shared.base.common.data.repository.HsAiRepository;
import app.core.shared.base.common.data.repository.MainRepository;
import app.core.shared.base.common.data.repository.SplashRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import org.koin.core.definition.Options;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

/**
 * Extends Kotlin's Lambda with arity 1 so that ModuleKt.module can take INSTANCE as its
 * declaration function.
 */
public final class DataModule extends Lambda implements Function1 {

    public static final DataModule INSTANCE = new DataModule();
    /**
     * Entry point used by ModuleKt.module. A non-Module argument makes the cast throw. Unit is
     * returned to fit the Kotlin function type.
     */
    @Override
    public Object invoke(Object obj) {
        declare((Module) obj);
        return Unit.INSTANCE;
    }

    public DataModule() {
        // Arity 1 matches the single Module argument that invoke takes.
        super(1);
    }

    /**
     * Each block below takes the same steps: it keys a definition by class, attaches the factory
     * and the shared kind, and adds the definition to the module.
     */
    public final void declare(Module module) {
        Intrinsics.checkNotNullParameter(module, "module");
        // DataSource is registered first, though lookups resolve lazily at creation, so order here
        // is not required for correctness.
        // The same Single kind is shared by all five definitions, so each type is created once and
        // reused by later lookups.
        Kind kind = Kind.Single;
        // The two nulls leave the definition without a qualifier or scope name, so plain lookups
        // by class, as the repository factories make, will match it.
        BeanDefinition<DataSource> dataSourceDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DataSource.class));
        dataSourceDefinition.setDefinition(DataSourceFactory.INSTANCE);
        dataSourceDefinition.setKind(kind);

        // Both Options flags are off: the instance is built on first request rather than at start,
        // and this definition is not marked to override another for DataSource.
        module.declareDefinition(dataSourceDefinition, new Options(false, false));

        BeanDefinition<FeedbackRepository> feedbackRepositoryDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedbackRepository.class));
        feedbackRepositoryDefinition.setDefinition(FeedbackRepositoryFactory.INSTANCE);
        feedbackRepositoryDefinition.setKind(kind);

        module.declareDefinition(feedbackRepositoryDefinition, new Options(false, false));

        BeanDefinition<SplashRepository> splashRepositoryDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SplashRepository.class));
        splashRepositoryDefinition.setDefinition(SplashRepositoryFactory.INSTANCE);
        splashRepositoryDefinition.setKind(kind);

        module.declareDefinition(splashRepositoryDefinition, new Options(false, false));

        BeanDefinition<MainRepository> mainRepositoryDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(MainRepository.class));
        mainRepositoryDefinition.setDefinition(MainRepositoryFactory.INSTANCE);
        mainRepositoryDefinition.setKind(kind);

        module.declareDefinition(mainRepositoryDefinition, new Options(false, false));

        BeanDefinition<HsAiRepository> hsAiRepositoryDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(HsAiRepository.class));
        hsAiRepositoryDefinition.setDefinition(HsAiRepositoryFactory.INSTANCE);
        hsAiRepositoryDefinition.setKind(kind);

        module.declareDefinition(hsAiRepositoryDefinition, new Options(false, false));
    }
}
