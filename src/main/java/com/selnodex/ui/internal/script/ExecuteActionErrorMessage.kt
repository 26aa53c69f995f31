/*
 * Builds the error text for a failed action. Components a and b give 'a.b', followed by the
 * exception message.
 */
package com.selnodex.ui.internal.script

internal class ExecuteActionErrorMessage(
    private val funcPath: List<PathComponent>,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "UI v4.3.1 error: Error executing action '${
        funcPath.joinToString(".", transform = ExecuteActionErrorPathValue)}': ${e.localizedMessage}"
}
