/*
 * Builds the warning text for when JSEngineAndroidx fails and JSEngineWebView is used instead.
 */
package com.selnodex.ui.internal.script

internal class InitFallbackWarningMessage(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1: JSEngineAndroidx unavailable, falling back to JSEngineWebView: ${e.localizedMessage}"
}
