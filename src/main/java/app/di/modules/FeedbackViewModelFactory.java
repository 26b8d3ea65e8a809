package app.di.modules;

import app.core.shared.base.common.data.repository.FeedbackRepository;

import com.velbedor.light.shadow.magician.model.FeedbackViewModel;

import ua2ab.ua4ee.ua35b.ua292.ua30a;

import ua3c3.ua305.ua35b.ua38b;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;

/**
 * Creates a new FeedbackViewModel per request, wired to the single FeedbackRepository from
 * DataModule.
 */
public final class FeedbackViewModelFactory extends ua24c_2<FeedbackViewModel> implements ua38b<ua30a, ua2ab.ua4ee.ua35b.ua2ab.ua30a, FeedbackViewModel> {

    public static final FeedbackViewModelFactory INSTANCE = new FeedbackViewModelFactory();

    @Override
    public final FeedbackViewModel invoke(ua30a $this$viewModel, ua2ab.ua4ee.ua35b.ua2ab.ua30a it) {
        ua2ab_2.ꏃ($this$viewModel, "$this$viewModel");
        ua2ab_2.ꏃ(it, "it");
        // Fails at creation if DataModule is not loaded, since FeedbackRepository is declared only
        // there.
        return new FeedbackViewModel((FeedbackRepository) $this$viewModel.ꉩ(ua594.ꌊ(FeedbackRepository.class), null, null));
    }

    public FeedbackViewModelFactory() {
        super(2);
    }
}
