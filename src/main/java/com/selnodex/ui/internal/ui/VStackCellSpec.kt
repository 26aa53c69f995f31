/*
 * Per-cell sizing rule for the vertical stack: kind, minimum height, weight, content-based
 * minimum.
 */
package com.selnodex.ui.internal.ui

import h2.f_2

internal data class VStackCellSpec(
    val kind: VStackCellKind,
    val minHeight: f_2 = f_2(0f),
    val weight: Float = 1f,
    val minFromContent: Boolean = false
)
