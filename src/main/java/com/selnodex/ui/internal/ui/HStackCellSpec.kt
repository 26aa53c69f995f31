package com.selnodex.ui.internal.ui

import h2.f_2

/**
 * Sizing of a single HStack cell: its kind, minimum width and weight.
 */
public data class HStackCellSpec(
    val kind: HStackCellKind,
    val minWidth: f_2 = f_2(0f),
    val weight: Float = 1f,
)
