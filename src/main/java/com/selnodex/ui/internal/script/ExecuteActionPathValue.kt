/*
 * Maps a path component to its value text, for joining paths.
 */
package com.selnodex.ui.internal.script

internal object ExecuteActionPathValue : (PathComponent) -> CharSequence {
    override fun invoke(it: PathComponent): CharSequence = it.value
}
