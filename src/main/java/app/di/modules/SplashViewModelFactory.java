/*
 * Builds a SplashViewModel from the SplashRepository the Koin scope resolves, for
 * ViewModelModule's factory definition. Each call makes a new view model, but the repository
 * injected into it is the shared single.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.SplashRepository;

import com.velbedor.light.shadow.magician.model.SplashViewModel;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class SplashViewModelFactory extends Lambda<SplashViewModel> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, SplashViewModel> {

    public static final SplashViewModelFactory INSTANCE = new SplashViewModelFactory();

    /**
     * If DataModule is not loaded in the same container, resolving SplashRepository throws.
     * Parameters given here are ignored.
     */
    @Override
    public final SplashViewModel invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new SplashViewModel((SplashRepository) scope.get(Reflection.getOrCreateKotlinClass(SplashRepository.class), null, null));
    }

    public SplashViewModelFactory() {
        super(2);
    }
}
