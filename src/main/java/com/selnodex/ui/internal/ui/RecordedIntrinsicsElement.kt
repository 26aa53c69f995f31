/*
 * Element that creates a RecordedIntrinsicsNode and retargets it to a new NaturalExtent on update.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.node.ModifierNodeElement

/**
 * Creates a [RecordedIntrinsicsNode] backed by the given [NaturalExtent].
 */
internal data class RecordedIntrinsicsElement(
    val natural: NaturalExtent
) : ModifierNodeElement<RecordedIntrinsicsNode>() {
    override fun create() = RecordedIntrinsicsNode(natural)

    /**
     * The node is kept and only its reference is swapped, so it survives recompositions that
     * change the extent.
     */
    override fun update(node: RecordedIntrinsicsNode) {
        node.natural = natural
    }
}
