/*
 * Builds a Compose Layout whose measuring is done by an HStackMeasurePolicy made from the spacing,
 * vertical alignment, cell specs and optional section slots, while the children come from the
 * content lambda.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Layout

import m1.f_2
import m1.s_2

// Minimum length of stack-owned spacers.
internal val STACK_SPACER_MIN_LENGTH = 8f

/**
 * Shared cell spec that sets only the kind to DEFAULT; every other HStackCellSpec parameter keeps
 * its default.
 */
internal val DEFAULT_CELL = HStackCellSpec(kind = HStackCellKind.DEFAULT)

@Composable
@Suppress("ModifierParameter")
internal fun HStackLayout(
    spacing: h2.f_2,
    verticalAlignment: f_2,
    cells: List<HStackCellSpec>,
    modifier: s_2,
    slots: List<SectionPresenceSlot>? = null,
    content: @Composable () -> Unit,
) {
    // The policy is rebuilt only when one of these four keys changes by equality, so
    // recompositions with equal arguments reuse one instance.
    val measurePolicy = remember(spacing, verticalAlignment, cells, slots) {
        HStackMeasurePolicy(spacing, verticalAlignment, cells, slots)
    }
    Layout(
        content = content,
        measurePolicy = measurePolicy,
        modifier = modifier,
    )
}
