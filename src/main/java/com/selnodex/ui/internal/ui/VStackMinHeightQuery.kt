/*
 * Counts nested minimum-intrinsic-height queries in one process-wide field, so other layout code
 * can check active while such a measurement is running.
 */
package com.selnodex.ui.internal.ui

import I1.n_2

/**
 * Tracks whether a minimum intrinsic height query is running: [active] is true while
 * [minIntrinsicHeight] is measuring, including nested calls.
 */
internal object VStackMinHeightQuery {

    private var depth: Int = 0

    val active: Boolean get() = depth > 0

    fun minIntrinsicHeight(measurable: n_2, width: Int): Int {
        depth++
        return try {
            measurable.B(width)
        } finally {
            // Decrementing in finally keeps the depth balanced even when the measurement throws.
            depth--
        }
    }

}
