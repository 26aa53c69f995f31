/*
 * Builds the error text for a failed permission callback, naming the callback id and exception
 * message.
 */
package com.selnodex.ui.internal.script

internal class InvokePermissionCallbackErrorMessage(
    private val callbackId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error invoking permission callback for '$callbackId': ${e.localizedMessage}"
}
