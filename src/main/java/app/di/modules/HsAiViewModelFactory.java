package app.di.modules;

import app.core.shared.base.common.data.repository.HsAiRepository;

import com.velbedor.light.shadow.magician.model.HsAiViewModel;

import ua2ab.ua4ee.ua35b.ua292.ua30a;

import ua3c3.ua305.ua35b.ua38b;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;

/**
 * Creates a new HsAiViewModel per request, wired to the single HsAiRepository from DataModule.
 */
public final class HsAiViewModelFactory extends ua24c_2<HsAiViewModel> implements ua38b<ua30a, ua2ab.ua4ee.ua35b.ua2ab.ua30a, HsAiViewModel> {

    public static final HsAiViewModelFactory INSTANCE = new HsAiViewModelFactory();

    @Override
    public final HsAiViewModel invoke(ua30a $this$viewModel, ua2ab.ua4ee.ua35b.ua2ab.ua30a it) {
        ua2ab_2.ꏃ($this$viewModel, "$this$viewModel");
        ua2ab_2.ꏃ(it, "it");
        // Fails at creation if HsAiRepository is missing; no qualifier or parameters are passed.
        return new HsAiViewModel((HsAiRepository) $this$viewModel.ꉩ(ua594.ꌊ(HsAiRepository.class), null, null));
    }

    public HsAiViewModelFactory() {
        super(2);
    }
}
