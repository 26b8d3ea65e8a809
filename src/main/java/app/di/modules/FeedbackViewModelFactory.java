/*
 * Builds a FeedbackViewModel around the FeedbackRepository resolved from the Koin scope, for the
 * factory definition in ViewModelModule. Each call gives a new view model, but the repository is
 * the shared single from DataModule.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.FeedbackRepository;

import com.velbedor.light.shadow.magician.model.FeedbackViewModel;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class FeedbackViewModelFactory extends Lambda<FeedbackViewModel> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, FeedbackViewModel> {

    public static final FeedbackViewModelFactory INSTANCE = new FeedbackViewModelFactory();

    /**
     * DataModule must be loaded in the same container, or the unqualified lookup fails and no view
     * model is made. Any parameters passed in are ignored.
     */
    @Override
    public final FeedbackViewModel invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new FeedbackViewModel((FeedbackRepository) scope.get(Reflection.getOrCreateKotlinClass(FeedbackRepository.class), null, null));
    }

    public FeedbackViewModelFactory() {
        super(2);
    }
}
