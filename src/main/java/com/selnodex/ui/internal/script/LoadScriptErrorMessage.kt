/*
 * Builds the log text for a failure while loading a script.
 */
package com.selnodex.ui.internal.script

internal class LoadScriptErrorMessage(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error loading script: ${e.localizedMessage}"
}
