/*
 * Builds the log text for a failed script run; a null localized message prints as null.
 */
package com.selnodex.ui.internal.script

internal class ExecuteScriptErrorMessage(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error executing script: ${e.localizedMessage}"
}
