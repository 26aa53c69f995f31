/*
 * Creates a StaticOffsetNode from the two offsets, and on update copies the new offsets into the
 * node that already exists.
 */
package com.selnodex.ui.internal.ui

import K1.b0_2

import h2.f_2

internal data class StaticOffsetElement(
    private val offsetX: f_2,
    private val offsetY: f_2
) : b0_2<StaticOffsetNode>() {

    override fun create(): StaticOffsetNode = StaticOffsetNode(offsetX, offsetY)

    override fun update(node: StaticOffsetNode) {
        node.offsetX = offsetX
        node.offsetY = offsetY
    }

}
