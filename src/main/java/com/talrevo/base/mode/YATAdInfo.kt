package com.talrevo.base.mode

import com.anythink.core.api.ATAdInfo

// AnyThink's ad info as the SDK hands it on, with the luck (placement) id it was loaded for.
open class YATAdInfo(val atAdInfo: ATAdInfo?) : ATAdInfo() {
    /**
     * Null until set. YAdInfo sets it when it is built.
     */
    var luckId: String? = null
}
