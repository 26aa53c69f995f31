/*
 * Warning text that recoverFromSandboxDeath logs before re-registering bridge functions.
 */
package com.selnodex.ui.internal.script

internal object SandboxDiedLogMessage : () -> String {
    override fun invoke(): String = "UI v4.3.1: Sandbox died — re-setting up bridge functions"
}
