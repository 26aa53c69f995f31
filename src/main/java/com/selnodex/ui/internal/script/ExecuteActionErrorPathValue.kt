/*
 * Yields a component's value so ExecuteActionErrorMessage can join the function path with dots.
 */
package com.selnodex.ui.internal.script

internal object ExecuteActionErrorPathValue : (PathComponent) -> CharSequence {
    override fun invoke(it: PathComponent): CharSequence = it.value
}
