/*
 * Maps a path component to its value text, for joining function paths.
 */
package com.selnodex.ui.internal.script

internal object HasFunctionPathValue : (PathComponent) -> CharSequence {
    override fun invoke(it: PathComponent): CharSequence = it.value
}
