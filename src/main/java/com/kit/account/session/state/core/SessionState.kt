package com.kit.account.session.state.core

/**
 * Whether the user's session is active; the settings' reset marks it inactive.
 */
object SessionState {
    /**
     * In memory only: it starts true on each process start.
     */
    var active: Boolean = true
}
