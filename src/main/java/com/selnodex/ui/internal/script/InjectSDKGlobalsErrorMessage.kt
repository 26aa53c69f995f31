/*
 * Builds the log text for a failure while injecting SDK globals.
 */
package com.selnodex.ui.internal.script

internal class InjectSDKGlobalsErrorMessage(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error injecting SDK globals: ${e.localizedMessage}"
}
