/*
 * Builds a FeedbackRepository for the single definition in DataModule, handing it the DataSource
 * that the same Koin scope resolves. Since DataSource is a single, this repository shares its
 * source with the other repositories.
 */
package app.di.modules;

import app.core.shared.base.common.data.repository.FeedbackRepository;
import app.core.shared.base.common.data.repository.source.DataSource;

import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class FeedbackRepositoryFactory extends Lambda<FeedbackRepository> implements Function2<Scope, org.koin.core.parameter.DefinitionParameters, FeedbackRepository> {

    public static final FeedbackRepositoryFactory INSTANCE = new FeedbackRepositoryFactory();

    /**
     * The lookup passes no qualifier and no parameters, so it matches the unqualified DataSource
     * definition. If that is not registered, Koin throws and no repository is built.
     */
    @Override
    public final FeedbackRepository invoke(Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        return new FeedbackRepository((DataSource) scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null));
    }

    public FeedbackRepositoryFactory() {
        super(2);
    }
}
