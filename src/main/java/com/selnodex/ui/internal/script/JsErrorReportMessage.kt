/*
 * Builds error text for a JS-side error, naming the operation and the reported message.
 */
package com.selnodex.ui.internal.script

internal class JsErrorReportMessage(
    private val operation: String,
    private val message: String,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: JS error during $operation: $message"
}
