/*
 * Builds a SplashRepository for DataModule's single definition, passing in the DataSource resolved
 * from the same scope. That DataSource is shared with the other repositories because it is also a
 * single.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.SplashRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class SplashRepositoryFactory extends Lambda<SplashRepository> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, SplashRepository> {

    public static final SplashRepositoryFactory INSTANCE = new SplashRepositoryFactory();

    /**
     * The lookup carries no qualifier or parameters, so it binds to the unqualified DataSource
     * definition. If none is registered, Koin throws and nothing is returned.
     */
    @Override
    public final SplashRepository invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new SplashRepository((DataSource) scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null));
    }

    public SplashRepositoryFactory() {
        super(2);
    }
}
