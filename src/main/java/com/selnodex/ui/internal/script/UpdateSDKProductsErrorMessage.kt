/*
 * Builds the log text for a failure while updating SDKProducts from the exception message.
 */
package com.selnodex.ui.internal.script

internal class UpdateSDKProductsErrorMessage(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error updating SDKProducts: ${e.localizedMessage}"
}
