package app.di.modules;

import app.core.shared.base.common.data.repository.SplashRepository;

import com.velbedor.light.shadow.magician.model.SplashViewModel;

import ua2ab.ua4ee.ua35b.ua292.ua30a;

import ua3c3.ua305.ua35b.ua38b;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;

/**
 * Creates a new SplashViewModel per request, wired to the single SplashRepository from DataModule.
 */
public final class SplashViewModelFactory extends ua24c_2<SplashViewModel> implements ua38b<ua30a, ua2ab.ua4ee.ua35b.ua2ab.ua30a, SplashViewModel> {

    public static final SplashViewModelFactory INSTANCE = new SplashViewModelFactory();

    @Override
    public final SplashViewModel invoke(ua30a $this$viewModel, ua2ab.ua4ee.ua35b.ua2ab.ua30a it) {
        ua2ab_2.ꏃ($this$viewModel, "$this$viewModel");
        ua2ab_2.ꏃ(it, "it");
        // Fails at creation if SplashRepository is missing; no qualifier or parameters are passed.
        return new SplashViewModel((SplashRepository) $this$viewModel.ꉩ(ua594.ꌊ(SplashRepository.class), null, null));
    }

    public SplashViewModelFactory() {
        super(2);
    }
}
