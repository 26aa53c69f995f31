/*
 * Holds one string segment of a path, compared by value.
 */
package com.selnodex.ui.internal.script

data class PathComponent(val value: String)
