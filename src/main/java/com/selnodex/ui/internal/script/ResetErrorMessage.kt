/*
 * Builds the log text for a failure while resetting the JS engine.
 */
package com.selnodex.ui.internal.script

internal class ResetErrorMessage(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error resetting JS engine: ${e.localizedMessage}"
}
