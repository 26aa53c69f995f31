/*
 * Builds the text logged when handleSDKEvent is undefined, including the ignored event JSON.
 */
package com.selnodex.ui.internal.script

internal class SendSDKEventIgnoredMessage(
    private val eventJson: String,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1: handleSDKEvent not defined, ignoring event: $eventJson"
}
