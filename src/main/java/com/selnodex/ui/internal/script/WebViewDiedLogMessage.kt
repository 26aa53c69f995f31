/*
 * Warning text that recoverFromWebViewDeath logs before bridge functions are set up again.
 */
package com.selnodex.ui.internal.script

internal object WebViewDiedLogMessage : () -> String {
    override fun invoke(): String = "UI v4.3.1: WebView renderer died — re-setting up bridge functions"
}
