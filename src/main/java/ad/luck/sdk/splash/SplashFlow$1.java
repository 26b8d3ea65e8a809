package ad.luck.sdk.splash;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// No-op default for the adFinished callback.
public final class SplashFlow$1 extends Lambda implements Function0 {
    /**
     * Shared single instance, created in the static block, so every default use refers to one
     * object.
     */
    public static final SplashFlow$1 INSTANCE;

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    public SplashFlow$1() {
        // 0 is the arity: invoke takes no arguments.
        super(0);
    }

    static {
        SplashFlow$1 instance = new SplashFlow$1();
        INSTANCE = instance;
    }
}
