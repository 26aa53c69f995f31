/*
 * Builds the text for a JS error during sendSDKEvent from a plain message string.
 */
package com.selnodex.ui.internal.script

internal class SendSDKEventJsErrorMessage(
    private val errorMessage: String,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: JS error during sendSDKEvent: $errorMessage"
}
