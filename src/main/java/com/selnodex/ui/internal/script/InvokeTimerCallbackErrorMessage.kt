/*
 * Builds the error text for a failed timer callback, naming the timer id and exception message.
 */
package com.selnodex.ui.internal.script

internal class InvokeTimerCallbackErrorMessage(
    private val timerId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error invoking timer callback for '$timerId': ${e.localizedMessage}"
}
