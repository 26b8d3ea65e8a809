package app.device.core.config

import com.talrevo.base.mode.YLuckRelevantEntry

/**
 * The switch policy bundled with the SDK, used when zero/v1/luck/load gives none and none is
 * saved yet: ads off, no black list, no ad positions.
 */
object LocalSwitchConfig {

    /**
     * The return type is nullable, but this always returns a non-null entry.
     */
    fun gameLocalSwitch(): YLuckRelevantEntry? {
        return YLuckRelevantEntry(isShow = false, blackList = false, positionDetailList = emptyList())
    }
}
