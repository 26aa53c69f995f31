/*
 * Builds the log text for a failure while loading the bridge script.
 */
package com.selnodex.ui.internal.script

internal class SetupBridgeFunctionsErrorMessage(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error loading bridge script: ${e.localizedMessage}"
}
