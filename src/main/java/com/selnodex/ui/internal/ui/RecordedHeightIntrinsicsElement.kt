/*
 * Element that creates a RecordedHeightIntrinsicsNode and retargets it to a new
 * NaturalHeightRecord on update.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.node.ModifierNodeElement

/**
 * Creates a [RecordedHeightIntrinsicsNode] backed by the given [NaturalHeightRecord].
 */
internal data class RecordedHeightIntrinsicsElement(
    val record: NaturalHeightRecord
) : ModifierNodeElement<RecordedHeightIntrinsicsNode>() {
    override fun create() = RecordedHeightIntrinsicsNode(record)

    /**
     * Update runs when the element compares unequal, which for this data class depends only on
     * record.
     */
    override fun update(node: RecordedHeightIntrinsicsNode) {
        node.record = record
    }
}
