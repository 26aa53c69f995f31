/*
 * Builds a clip outline shaped as a horizontal bar covering the progress fraction of the full
 * width and the full height. The bar is placed by alignment and layout direction, and its corners
 * come from buildProgressPath.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.geometry.Size

import com.selnodex.ui.internal.ui.attributes.HorizontalAlign
import com.selnodex.ui.internal.ui.attributes.Shape

import h2.c
import h2.m_2

import s1.b_2

import t1.B_2
import t1.E_2
import t1.M_2

private class HorizontalProgressMaskShape(
    private val progress: Float,
    private val align: HorizontalAlign,
    private val cornerRadius: Shape.CornerRadius?,
) : M_2 {

    override fun createOutline(
        size: Size,
        layoutDirection: m_2,
        density: c,
    ): E_2 {
        // Progress outside 0..1 is clamped, so the bar never extends past the shape.
        val progress = progress.coerceIn(0f, 1f)
        val progressWidth = size.width * progress
        val isRtl = layoutDirection == m_2.Rtl
        // START and END follow layout direction, while LEFT and RIGHT keep their physical edge.
        // Example: width 200 and progress 0.25 give a bar 50 wide; START in RTL begins at x 150,
        // LEFT at 0, and CENTER at 75.
        val x = when (align) {
            HorizontalAlign.START -> if (isRtl) size.width - progressWidth else 0f
            HorizontalAlign.LEFT -> 0f

            HorizontalAlign.END -> if (isRtl) 0f else size.width - progressWidth
            HorizontalAlign.RIGHT -> size.width - progressWidth

            HorizontalAlign.CENTER -> (size.width - progressWidth) / 2f

            else -> if (isRtl) size.width - progressWidth else 0f
        }
        val rect = b_2(x, 0f, x + progressWidth, size.height)
        return B_2(buildProgressPath(rect, cornerRadius, density))
    }
}
