/*
 * Builds the log text for a getValue failure from the exception message.
 */
package com.selnodex.ui.internal.script

internal class GetValueErrorMessage(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error in getValue: ${e.localizedMessage}"
}
