/*
 * Handles a dead JS sandbox in three steps. It logs a warning, calls onEngineStateLost if one is
 * set, then re-registers the bridge functions.
 */
package com.selnodex.ui.internal.script

import com.selnodex.ui.internal.utils.log
import com.selnodex.utils.SelnodexLogLevel

// Notifies the listener and re-registers the bridge after the JS sandbox lost its state.
internal suspend fun JSStateMachine.recoverFromSandboxDeath() {
    log(SelnodexLogLevel.WARN) { SandboxDiedLogMessage() }
    onEngineStateLost?.invoke()
    setupBridgeFunctions()
}
