/*
 * Builds the error text for a failed alert callback, naming the callback id and exception message.
 */
package com.selnodex.ui.internal.script

internal class InvokeAlertCallbackErrorMessage(
    private val callbackId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error invoking alert callback for '$callbackId': ${e.localizedMessage}"
}
