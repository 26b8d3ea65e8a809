/*
 * Builds two Koin modules from the declaration functions in ViewModelModule and DataModule, with
 * eager creation and override both off, and exposes them together as one list to load at startup.
 */
package app.di.modules;

import java.util.List;

import org.koin.dsl.ModuleKt;

import kotlin.collections.CollectionsKt;

public final class AppModules {

    public static final org.koin.core.module.Module viewModelModule = ModuleKt.module(false, false, ViewModelModule.INSTANCE);

    public static final org.koin.core.module.Module dataModule = ModuleKt.module(false, false, DataModule.INSTANCE);

    public static final List<org.koin.core.module.Module> modules = CollectionsKt.listOf(viewModelModule, dataModule);

    public static final List<org.koin.core.module.Module> getModules() {
        return modules;
    }
}
