/*
 * Stateless singleton ATShakeViewListener whose dismiss callback does nothing, for callers that
 * must supply one.
 */
package ad.anythink.loader;

import com.anythink.core.api.ATShakeViewListener;

public final class ShakeListener implements ATShakeViewListener {

    public static final ShakeListener INSTANCE = new ShakeListener();

    private ShakeListener() {
    }

    @Override
    public void onDismiss() {

    }
}
