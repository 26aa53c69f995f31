/*
 * Layout modifier node that, while its record is marked queried, passes the child's max intrinsic
 * height plus extraPx to the write callback, then measures and places the child under the
 * unchanged constraints.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints

internal class RecordNaturalHeightNode(
    var record: NaturalHeightRecord,
    var extraPx: Int,
    var write: (Int) -> Unit
) : Modifier.Node(), LayoutModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        if (record.queried) {
            try {
                val write = this.write
                // The query depth stays raised while the intrinsic height is read.
                NaturalHeightQuery.depth++
                val naturalHeight = try {
                    measurable.maxIntrinsicHeight(constraints.maxWidth)
                } finally {
                    // Decrementing in finally keeps NaturalHeightQuery.depth balanced when the
                    // intrinsic query throws.
                    NaturalHeightQuery.depth--
                }
                // Example: an intrinsic height of 120 with extraPx 16 sends 136 to the callback.
                write(naturalHeight + extraPx)
            } catch (e: IllegalStateException) {
                // Recording is skipped when the query or the write fails.
            }
        }
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }
}
