/*
 * Builds a MainRepository for DataModule's single definition, giving it the DataSource resolved
 * from the same scope. That source is the single shared by all four repositories.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.MainRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class MainRepositoryFactory extends Lambda<MainRepository> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, MainRepository> {

    public static final MainRepositoryFactory INSTANCE = new MainRepositoryFactory();

    /**
     * Without a qualifier or parameters, the lookup finds only the default DataSource definition.
     * If that is not registered, Koin throws and no repository is created.
     */
    @Override
    public final MainRepository invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new MainRepository((DataSource) scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null));
    }

    public MainRepositoryFactory() {
        super(2);
    }
}
