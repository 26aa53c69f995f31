/*
 * Layout modifier node that, while its NaturalExtent is marked queried, reads the child's
 * intrinsic widths and height into it, then measures the child under the unchanged constraints, so
 * it never alters layout itself.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints

internal class RecordNaturalExtentNode(
    var natural: NaturalExtent
) : Modifier.Node(), LayoutModifierNode {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        if (natural.queried) {
            try {
                natural.minWidth.intValue = measurable.minIntrinsicWidth(Constraints.Infinity)
                natural.maxWidth.intValue = measurable.maxIntrinsicWidth(Constraints.Infinity)
                // The queries run in order, so if a later one throws, fields written by earlier
                // ones keep their new values.
                natural.height.intValue = measurable.minIntrinsicHeight(constraints.maxWidth)
            } catch (e: IllegalStateException) {
                // Recording is skipped when an intrinsic query fails.
            }
        }
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
    }
}
