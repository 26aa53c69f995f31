/*
 * Builds the error text reporting a failed JS engine start and that scripting is disabled.
 */
package com.selnodex.ui.internal.script

internal class EngineInitFailureMessage(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: JS engine initialization failed; scripting disabled: ${e.localizedMessage}"
}
