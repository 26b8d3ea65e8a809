/*
 * Builds a MainViewModel around the MainRepository resolved from the Koin scope, for
 * ViewModelModule's factory definition. A new view model comes from each call, while the
 * repository is reused across calls.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.MainRepository;

import com.velbedor.light.shadow.magician.model.MainViewModel;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class MainViewModelFactory extends Lambda<MainViewModel> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, MainViewModel> {

    public static final MainViewModelFactory INSTANCE = new MainViewModelFactory();

    /**
     * DataModule has to be loaded in the same container for the MainRepository lookup to succeed.
     * The passed parameters are not consulted.
     */
    @Override
    public final MainViewModel invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new MainViewModel((MainRepository) scope.get(Reflection.getOrCreateKotlinClass(MainRepository.class), null, null));
    }

    public MainViewModelFactory() {
        super(2);
    }
}
