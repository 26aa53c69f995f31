/*
 * Layout modifier whose measure pass may ask the child for its max intrinsic height and use it to
 * decide whether to narrow maxHeight before the single real measure, while intrinsic queries pass
 * straight through to the child. NaturalHeightQuery.depth is raised around that query and restored
 * in a finally block, so it stays balanced even when the query throws. The child is placed at the
 * origin and the layout takes the placeable's own size.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

/**
 * When the measurable's max intrinsic height at the incoming max width is
 * shorter than the incoming minHeight, measures it with maxHeight lowered to
 * that minHeight. Otherwise the measurable is measured with the incoming
 * constraints unchanged.
 */
internal object ProposeMinHeightWhenShorter : LayoutModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val proposed = constraints.minHeight
        // No query is made when the height is fixed or minHeight is zero or less, because there is
        // then nothing to lower maxHeight to.
        val natural = if (constraints.hasFixedHeight || proposed <= 0) {
            null
        } else {
            // A failed intrinsic query falls back to the plain measure.
            val measured = try {
                NaturalHeightQuery.depth++
                try {
                    measurable.maxIntrinsicHeight(constraints.maxWidth)
                } finally {
                    NaturalHeightQuery.depth--
                }
            } catch (e: IllegalStateException) {
                null
            }
            // Example: with minHeight 300, an intrinsic height of 180 is kept and the child is
            // measured at exactly 300, while an intrinsic height of 300 or 350 gives null.
            measured?.takeIf { it < proposed }
        }
        val placeable = if (natural == null) measurable.measure(constraints)
        else measurable.measure(
            constraints.copy(maxHeight = proposed)
        )
        return layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
        measurable.minIntrinsicWidth(height)

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
        measurable.maxIntrinsicWidth(height)

    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
        measurable.minIntrinsicHeight(width)

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
        measurable.maxIntrinsicHeight(width)
}
