/*
 * Builds an HsAiRepository for DataModule's single definition and injects the DataSource resolved
 * from the same scope. As a result, this repository uses the same DataSource instance as the
 * others.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.HsAiRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class HsAiRepositoryFactory extends Lambda<HsAiRepository> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, HsAiRepository> {

    public static final HsAiRepositoryFactory INSTANCE = new HsAiRepositoryFactory();

    /**
     * The lookup passes null for both qualifier and parameters, so only the unqualified DataSource
     * definition can satisfy it. If it is missing, Koin throws.
     */
    @Override
    public final HsAiRepository invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new HsAiRepository((DataSource) scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null));
    }

    public HsAiRepositoryFactory() {
        super(2);
    }
}
