/*
 * Yields a component's value so HasFunctionErrorMessage can join the path with dots.
 */
package com.selnodex.ui.internal.script

internal object HasFunctionErrorPathValue : (PathComponent) -> CharSequence {
    override fun invoke(it: PathComponent): CharSequence = it.value
}
