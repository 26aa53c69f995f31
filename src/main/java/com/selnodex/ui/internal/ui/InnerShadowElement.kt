/*
 * Passes an inner shadow's color, shape, blur radius, offset and optional alpha state to an
 * InnerShadowNode, which create builds once.
 */
package com.selnodex.ui.internal.ui

import K1.b0_2

import a1.M0_2

import com.selnodex.ui.internal.ui.attributes.DpOffset

import h2.f_2

import t1.M_2
import t1.n_2

/**
 * Modifier element that creates and updates an [InnerShadowNode].
 */
internal data class InnerShadowElement(
    private val color: n_2,
    private val shape: M_2,
    private val blurRadius: f_2,
    private val offset: DpOffset,
    private val gateAlpha: M0_2<Float>?,
) : b0_2<InnerShadowNode>() {

    override fun create() = InnerShadowNode(color, shape, blurRadius, offset, gateAlpha)

    /**
     * Copies every constructor value onto the existing node, so the node keeps its identity while
     * its shadow parameters change.
     */
    override fun update(node: InnerShadowNode) {
        node.color = color
        node.shape = shape
        node.blurRadius = blurRadius
        node.offset = offset
        node.gateAlpha = gateAlpha
    }
}
