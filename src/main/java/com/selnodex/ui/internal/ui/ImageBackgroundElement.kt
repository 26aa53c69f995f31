/*
 * Carries the composite local-image background, shape, context and optional alpha state into an
 * ImageBackgroundNode, so a node can be built once and then refreshed with new inputs.
 */
package com.selnodex.ui.internal.ui

import K1.b0_2

import a1.M0_2

import android.content.Context

import com.selnodex.ui.SelnodexUI

import t1.M_2

/**
 * Modifier element that creates and updates an [ImageBackgroundNode].
 */
internal data class ImageBackgroundElement(
    private val background: SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>,
    private val shape: M_2,
    private val context: Context,
    private val alpha: M0_2<Float>?,
) : b0_2<ImageBackgroundNode>() {

    override fun create(): ImageBackgroundNode =
        ImageBackgroundNode(background, shape, context, alpha)

    /**
     * Overwrites all four node fields in place rather than building a new node; the node reads
     * them again whenever it draws.
     */
    override fun update(node: ImageBackgroundNode) {
        node.background = background
        node.shape = shape
        node.context = context
        node.alpha = alpha
    }
}
