package app.di.modules;

import java.util.List;

import ua2ab.ua4ee.ua5c4.ua30a;

import ua3c3.ua46f.ua24c_2;

/**
 * Collects the two dependency modules so startup can load them together as one list.
 */
public final class AppModules {

    public static final ua2ab.ua4ee.ua35b.ua40c.ua30a viewModelModule = ua30a.ꓮ(false, false, ViewModelModule.INSTANCE, 3, null);

    public static final ua2ab.ua4ee.ua35b.ua40c.ua30a dataModule = ua30a.ꓮ(false, false, DataModule.INSTANCE, 3, null);

    /**
     * List order is view models then data; each view model resolves its repository only when
     * created.
     */
    public static final List<ua2ab.ua4ee.ua35b.ua40c.ua30a> modules = ua24c_2.ꓐ(viewModelModule, dataModule);

    public static final List<ua2ab.ua4ee.ua35b.ua40c.ua30a> getModules() {
        return modules;
    }
}
