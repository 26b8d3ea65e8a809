package app.di.modules;

import app.core.shared.base.common.data.repository.MainRepository;

import com.velbedor.light.shadow.magician.model.MainViewModel;

import ua2ab.ua4ee.ua35b.ua292.ua30a;

import ua3c3.ua305.ua35b.ua38b;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;

/**
 * Creates a new MainViewModel per request, wired to the single MainRepository from DataModule.
 */
public final class MainViewModelFactory extends ua24c_2<MainViewModel> implements ua38b<ua30a, ua2ab.ua4ee.ua35b.ua2ab.ua30a, MainViewModel> {

    public static final MainViewModelFactory INSTANCE = new MainViewModelFactory();

    @Override
    public final MainViewModel invoke(ua30a $this$viewModel, ua2ab.ua4ee.ua35b.ua2ab.ua30a it) {
        ua2ab_2.ꏃ($this$viewModel, "$this$viewModel");
        ua2ab_2.ꏃ(it, "it");
        // Fails at creation if MainRepository is missing; no qualifier or parameters are passed.
        return new MainViewModel((MainRepository) $this$viewModel.ꉩ(ua594.ꌊ(MainRepository.class), null, null));
    }

    public MainViewModelFactory() {
        super(2);
    }
}
