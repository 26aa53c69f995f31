/*
 * Clips to the filled part of a progress indicator that grows vertically. The filled band spans
 * the full width, takes the progress fraction of the height, and is aligned to the top, centre or
 * bottom. buildProgressPath turns the band into a path using the corner radius.
 */
package com.selnodex.ui.internal.ui.element

import com.selnodex.ui.internal.ui.attributes.Shape
import com.selnodex.ui.internal.ui.attributes.VerticalAlign

import h2.Density
import h2.LayoutDirection

import s1.Rect
import s1.Size

import t1.Outline
import t1.Shape as ComposeShape

internal class VerticalProgressMaskShape(
    private val progress: Float,
    private val align: VerticalAlign,
    private val cornerRadius: Shape.CornerRadius?,
) : ComposeShape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // Progress is clamped to 0..1; e.g. height 100 and progress 0.3 give a band of 30,
        // starting at 35 when centred and at 70 for bottom or any other alignment.
        val clampedProgress = progress.coerceIn(0f, 1f)
        val fillHeight = size.height * clampedProgress
        val top = when (align) {
            VerticalAlign.TOP -> 0f
            VerticalAlign.CENTER -> (size.height - fillHeight) / 2f
            else -> size.height - fillHeight
        }
        val rect = Rect(
            left = 0f,
            top = top,
            right = size.width,
            bottom = top + fillHeight,
        )
        return Outline.Generic(buildProgressPath(rect, cornerRadius, density))
    }
}
