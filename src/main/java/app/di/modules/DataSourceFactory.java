/*
 * Creates a new DataSource with no arguments for DataModule's single definition, so Koin keeps and
 * reuses the one instance it returns.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.source.DataSource;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class DataSourceFactory extends Lambda<DataSource> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, DataSource> {

    public static final DataSourceFactory INSTANCE = new DataSourceFactory();

    /**
     * The scope and parameters go unused; they are only null-checked, so a null argument fails
     * before anything is built.
     */
    @Override
    public final DataSource invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new DataSource();
    }

    public DataSourceFactory() {
        super(2);
    }
}
