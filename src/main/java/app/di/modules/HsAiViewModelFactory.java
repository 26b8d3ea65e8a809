/*
 * Builds an HsAiViewModel from the HsAiRepository the Koin scope resolves, for ViewModelModule's
 * factory definition. Every call returns a fresh view model, while the repository stays the one
 * single instance.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.HsAiRepository;

import com.velbedor.light.shadow.magician.model.HsAiViewModel;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class HsAiViewModelFactory extends Lambda<HsAiViewModel> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, HsAiViewModel> {

    public static final HsAiViewModelFactory INSTANCE = new HsAiViewModelFactory();

    /**
     * This relies on DataModule being loaded alongside, or resolving HsAiRepository throws. The
     * parameters are checked but not used.
     */
    @Override
    public final HsAiViewModel invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new HsAiViewModel((HsAiRepository) scope.get(Reflection.getOrCreateKotlinClass(HsAiRepository.class), null, null));
    }

    public HsAiViewModelFactory() {
        super(2);
    }
}
