package app.di.modules;

import com.velbedor.light.shadow.magician.model.FeedbackViewModel;
import com.velbedor.light.shadow.magician.model.HsAiViewModel;
import com.velbedor.light.shadow.magician.model.MainViewModel;
import com.velbedor.light.shadow.magician.model.SplashViewModel;

import ua2ab.ua4ee.ua35b.ua269.ua269_2;
import ua2ab.ua4ee.ua35b.ua269.ua35b_2;
import ua2ab.ua4ee.ua35b.ua269.ua4ee_2;
import ua2ab.ua4ee.ua35b.ua269.ua5c4_2;
import ua2ab.ua4ee.ua35b.ua40c.ua30a;

import ua3c3.ua305.ua35b.ua26e_2;
import ua3c3.ua305.ua5c4.ua24c_2;
import ua3c3.ua305.ua5c4.ua2ab_2;
import ua3c3.ua305.ua5c4.ua594;
import ua3c3.ua34d;

/**
 * Declares the four view models, each built from the matching repository in DataModule.
 */
public final class ViewModelModule extends ua24c_2 implements ua26e_2 {

    public static final ViewModelModule INSTANCE = new ViewModelModule();

    /**
     * Entry point used as the module body; it receives the module being built, declares into it,
     * then returns the unit value.
     */
    @Override
    public Object invoke(Object obj) {
        declare((ua30a) obj);
        return ua34d.ꌊ;
    }

    public ViewModelModule() {
        super(1);
    }

    public final void declare(ua30a $this$module) {
        ua2ab_2.ꏃ($this$module, "$this$module");
        FeedbackViewModelFactory anonymousClass1 = FeedbackViewModelFactory.INSTANCE;
        ua35b_2 qualifier = ua35b_2.ꌊ;
        // Factory kind gives a new view model on every request, unlike the single repositories.
        ua5c4_2 kind = ua5c4_2.Factory;
        ua4ee_2<FeedbackViewModel> feedbackDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(FeedbackViewModel.class));
        feedbackDefinition.ꔸ(anonymousClass1);
        feedbackDefinition.ꍗ(kind);

        // The extra arguments select default options for this registration.
        $this$module.ꌊ(feedbackDefinition, new ua269_2(false, false, 1, null));

        // Runs after registration on each view model definition, so keep the same call on any new
        // view model.
        ua2ab.ua4ee.ua4ee.ua30a.ua35b.ua30a.ꌊ(feedbackDefinition);
        SplashViewModelFactory anonymousClass2 = SplashViewModelFactory.INSTANCE;
        ua4ee_2<SplashViewModel> splashDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(SplashViewModel.class));
        splashDefinition.ꔸ(anonymousClass2);
        splashDefinition.ꍗ(kind);

        $this$module.ꌊ(splashDefinition, new ua269_2(false, false, 1, null));

        ua2ab.ua4ee.ua4ee.ua30a.ua35b.ua30a.ꌊ(splashDefinition);
        MainViewModelFactory anonymousClass3 = MainViewModelFactory.INSTANCE;
        ua4ee_2<MainViewModel> mainDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(MainViewModel.class));
        mainDefinition.ꔸ(anonymousClass3);
        mainDefinition.ꍗ(kind);

        $this$module.ꌊ(mainDefinition, new ua269_2(false, false, 1, null));

        ua2ab.ua4ee.ua4ee.ua30a.ua35b.ua30a.ꌊ(mainDefinition);

        // Follows the same steps as the other three: register with Factory kind, then the post
        // call.
        HsAiViewModelFactory anonymousClass4 = HsAiViewModelFactory.INSTANCE;
        ua4ee_2<HsAiViewModel> hsAiDefinition = new ua4ee_2<>(null, null, ua594.ꌊ(HsAiViewModel.class));
        hsAiDefinition.ꔸ(anonymousClass4);
        hsAiDefinition.ꍗ(kind);

        $this$module.ꌊ(hsAiDefinition, new ua269_2(false, false, 1, null));

        ua2ab.ua4ee.ua4ee.ua30a.ua35b.ua30a.ꌊ(hsAiDefinition);
    }
}
