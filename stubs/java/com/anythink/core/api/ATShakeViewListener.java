// Stand-in for AnyThink com.anythink.core.api.ATShakeViewListener.
package com.anythink.core.api;

public interface ATShakeViewListener {
    void onDismiss();
}
