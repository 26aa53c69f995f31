/*
 * Builds the error text for a failed hasFunction check, with the dot-joined path and exception
 * message.
 */
package com.selnodex.ui.internal.script

internal class HasFunctionErrorMessage(
    private val path: List<PathComponent>,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error checking hasFunction for '${
        path.joinToString(".", transform = HasFunctionErrorPathValue)}': ${e.localizedMessage}"
}
