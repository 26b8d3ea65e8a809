package ad.luck.sdk.splash;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// No-op default for the noReview callback.
public final class SplashFlow$3 extends Lambda implements Function0 {
    /**
     * Shared single instance, created in the static block, so every default use refers to one
     * object.
     */
    public static final SplashFlow$3 INSTANCE;

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    public SplashFlow$3() {
        // 0 is the arity: invoke takes no arguments.
        super(0);
    }

    static {
        SplashFlow$3 instance = new SplashFlow$3();
        INSTANCE = instance;
    }
}
