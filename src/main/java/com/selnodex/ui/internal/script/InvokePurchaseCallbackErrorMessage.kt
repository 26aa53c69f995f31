/*
 * Builds the error text for a failed purchase callback, naming the callback id and exception
 * message.
 */
package com.selnodex.ui.internal.script

internal class InvokePurchaseCallbackErrorMessage(
    private val callbackId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error invoking purchase callback for '$callbackId': ${e.localizedMessage}"
}
