/*
 * Element that supplies a RecordNaturalHeightNode with its record, pixel padding and callback.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.node.ModifierNodeElement

internal data class RecordNaturalHeightElement(
    val record: NaturalHeightRecord,
    val extraPx: Int,
    val write: (Int) -> Unit
) : ModifierNodeElement<RecordNaturalHeightNode>() {
    override fun create() = RecordNaturalHeightNode(record, extraPx, write)

    /**
     * A fresh lambda instance makes the data class compare unequal, so update swaps the node's
     * fields in place.
     */
    override fun update(node: RecordNaturalHeightNode) {
        node.record = record
        node.extraPx = extraPx
        node.write = write
    }
}
