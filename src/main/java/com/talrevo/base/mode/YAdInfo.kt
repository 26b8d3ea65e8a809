package com.talrevo.base.mode

import com.anythink.core.api.ATAdInfo

// The info the Params loaders build for luckId.
class YAdInfo(luckId: String?, atAdInfo: ATAdInfo?) : YATAdInfo(atAdInfo) {
    init {
        // Set in init because luckId is a mutable property declared in YATAdInfo.
        this.luckId = luckId
    }
}
