/*
 * Registers four view models with Koin as factory definitions, each built by its factory object
 * from this package and flagged as a ViewModel for Koin's androidx extension. Koin passes the
 * module under construction to invoke, which forwards it to declare. Each view model factory looks
 * up one repository from DataModule, so both modules need to be loaded in the same container.
 */
package app.di.modules;

import com.velbedor.light.shadow.magician.model.FeedbackViewModel;
import com.velbedor.light.shadow.magician.model.HsAiViewModel;
import com.velbedor.light.shadow.magician.model.MainViewModel;
import com.velbedor.light.shadow.magician.model.SplashViewModel;

import org.koin.core.definition.Options;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

public final class ViewModelModule extends Lambda implements Function1 {

    public static final ViewModelModule INSTANCE = new ViewModelModule();

    /**
     * The cast requires a Module argument. Unit is returned to fit the Kotlin function type.
     */
    @Override
    public Object invoke(Object obj) {
        declare((Module) obj);
        return Unit.INSTANCE;
    }

    public ViewModelModule() {
        // Arity 1 matches the single Module argument of invoke.
        super(1);
    }

    public final void declare(Module module) {
        Intrinsics.checkNotNullParameter(module, "module");
        // Factory kind makes Koin run the factory on every request instead of keeping one
        // instance. This differs from the Single kind that DataModule uses for the repositories.
        Kind kind = Kind.Factory;
        BeanDefinition<FeedbackViewModel> feedbackDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FeedbackViewModel.class));
        feedbackDefinition.setDefinition(FeedbackViewModelFactory.INSTANCE);
        feedbackDefinition.setKind(kind);

        // Both Options flags are off: the definition is neither created at start nor marked to
        // override another for the same type.
        module.declareDefinition(feedbackDefinition, new Options(false, false));

        // setIsViewModel marks the definition so the androidx viewModel lookups accept it. It is
        // called on the same definition object after that object has been added to the module.
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(feedbackDefinition);
        BeanDefinition<SplashViewModel> splashDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SplashViewModel.class));
        splashDefinition.setDefinition(SplashViewModelFactory.INSTANCE);
        splashDefinition.setKind(kind);

        module.declareDefinition(splashDefinition, new Options(false, false));

        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(splashDefinition);
        BeanDefinition<MainViewModel> mainDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(MainViewModel.class));
        mainDefinition.setDefinition(MainViewModelFactory.INSTANCE);
        mainDefinition.setKind(kind);

        module.declareDefinition(mainDefinition, new Options(false, false));

        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(mainDefinition);

        // The HsAi definition follows the same steps as the three above: it is keyed by class with
        // no qualifier, uses the factory kind, is added, and is then flagged as a ViewModel.
        BeanDefinition<HsAiViewModel> hsAiDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(HsAiViewModel.class));
        hsAiDefinition.setDefinition(HsAiViewModelFactory.INSTANCE);
        hsAiDefinition.setKind(kind);

        module.declareDefinition(hsAiDefinition, new Options(false, false));

        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(hsAiDefinition);
    }
}
