/*
 * Element that supplies a RecordNaturalExtentNode and keeps it pointed at the current
 * NaturalExtent.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.node.ModifierNodeElement

/**
 * Records the natural extent (min/max intrinsic widths and the min intrinsic
 * height at the incoming max width) onto a [NaturalExtent] during measure.
 */
internal data class RecordNaturalExtentElement(
    val natural: NaturalExtent
) : ModifierNodeElement<RecordNaturalExtentNode>() {
    override fun create() = RecordNaturalExtentNode(natural)

    /**
     * The existing node is kept and only its target changes, so later measures write into the new
     * extent.
     */
    override fun update(node: RecordNaturalExtentNode) {
        node.natural = natural
    }
}
