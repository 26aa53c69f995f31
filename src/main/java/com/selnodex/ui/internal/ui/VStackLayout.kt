/*
 * Wraps Compose's Layout so that children are measured and placed by a VStackMeasurePolicy. That
 * policy is built from the spacing, the horizontal alignment, the overflow anchor, the per-cell
 * specs and the optional slots.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Layout

import m1.e_2
import m1.f_2
import m1.s_2

/**
 * Shared default spec: zero minimum height, weight 1 and no content-based minimum.
 */
internal val DEFAULT_CELL = VStackCellSpec(VStackCellKind.DEFAULT)

/**
 * Vertical stack layout measured by [VStackMeasurePolicy]. The policy is remembered per [spacing],
 * [horizontalAlignment], [overflowAnchor], [cells] and [slots].
 */
@Composable
internal fun VStackLayout(
    spacing: h2.f_2,
    horizontalAlignment: e_2,
    overflowAnchor: f_2,
    cells: List<VStackCellSpec>,
    modifier: s_2,
    slots: List<SectionPresenceSlot>? = null,
    content: @Composable () -> Unit
) {
    // remember compares keys with equals, so a new list that is equal keeps the cached policy,
    // while any changed element rebuilds it.
    val measurePolicy = remember(spacing, horizontalAlignment, overflowAnchor, cells, slots) {
        VStackMeasurePolicy(spacing, horizontalAlignment, overflowAnchor, cells, slots)
    }

    Layout(content = content, measurePolicy = measurePolicy, modifier = modifier)
}
