/*
 * Counts nested minIntrinsicWidth calls in one process-wide counter, so active stays true until
 * the outermost call returns.
 */
package com.selnodex.ui.internal.ui

import I1.n_2

// Tracks whether a min-intrinsic-width query is currently in progress.
internal object HStackMinWidthQuery {
    private var depth = 0
    val active: Boolean get() = depth > 0

    fun minIntrinsicWidth(measurable: n_2, height: Int): Int {
        depth++
        try {
            return measurable.L(height)
        } finally {
            // Runs even if measuring throws, so the depth cannot stay raised.
            depth--
        }
    }
}
