/*
 * Sizes a child, typically text, to the width its laid-out lines actually use, using the most
 * recent text layout captured through onTextLayout. The text's onTextLayout callback must deliver
 * a layout before measure runs; otherwise measure takes the plain path. In measure, an optional
 * cap from pushOut narrows a bounded max width, then the child is measured. If the stored layout
 * has lines and matches the measured width, tightTextBox sets the final width and the horizontal
 * offset of the child. The intrinsic overrides change their answers only while the
 * HStackMinWidthQuery or VStackMinHeightQuery flag is active.
 */
package com.selnodex.ui.internal.ui.element

import I1.IntrinsicMeasurable
import I1.IntrinsicMeasureScope
import I1.LayoutModifier
import I1.MeasureResult
import I1.MeasureScope
import I1.Measurable

import V1.TextLayoutResult

import com.selnodex.ui.internal.ui.HStackMinWidthQuery
import com.selnodex.ui.internal.ui.VStackMinHeightQuery

import h2.Constraints

import m1.Modifier

internal class TightWidthController {

    /**
     * Written by onTextLayout and read on each measure pass; it is only a snapshot, so measure
     * checks it against the placeable before using it.
     */
    private var last: TextLayoutResult? = null

    val onTextLayout: (TextLayoutResult) -> Unit = { last = it }

    fun modifier(pushOut: PushOutInput?): Modifier = TightWidthModifier(pushOut)

    inner class TightWidthModifier(
        private val pushOut: PushOutInput?,
    ) : LayoutModifier {

        override fun IntrinsicMeasureScope.minIntrinsicWidth(
            measurable: IntrinsicMeasurable,
            height: Int,
        ): Int =
            if (HStackMinWidthQuery.active) 0
            else measurable.minIntrinsicWidth(height)

        override fun IntrinsicMeasureScope.maxIntrinsicWidth(
            measurable: IntrinsicMeasurable,
            height: Int,
        ): Int =
            measurable.maxIntrinsicWidth(height)

        override fun IntrinsicMeasureScope.minIntrinsicHeight(
            measurable: IntrinsicMeasurable,
            width: Int,
        ): Int {
            val childMin = measurable.minIntrinsicHeight(width)
            if (!VStackMinHeightQuery.active) return childMin
            // Queries the child with unbounded width, so the result never depends on the width the
            // caller proposed.
            val childIntrinsic = measurable.minIntrinsicHeight(Constraints.Infinity)
            // Takes the smaller of the two heights; e.g. childMin 40 and childIntrinsic 20 return
            // 20.
            return if (childIntrinsic <= childMin) childIntrinsic else childMin
        }

        override fun IntrinsicMeasureScope.maxIntrinsicHeight(
            measurable: IntrinsicMeasurable,
            width: Int,
        ): Int =
            measurable.maxIntrinsicHeight(width)

        override fun MeasureScope.measure(
            measurable: Measurable,
            constraints: Constraints,
        ): MeasureResult {
            // pushOut is consulted only when max width is bounded; a null from capFor leaves the
            // constraints unchanged.
            val effectiveMax = pushOut
                ?.takeIf { constraints.hasBoundedWidth }
                ?.capFor(constraints.maxWidth, measurable, this@measure)
            val effective = if (effectiveMax == null) constraints
            else constraints.copy(
                minWidth = constraints.minWidth.coerceAtMost(effectiveMax),
                maxWidth = effectiveMax,
            )

            val placeable = measurable.measure(effective)
            val tl = last

            // The stored layout is used only if it has lines and its width equals this placeable's
            // width, which rules out a layout from a different measurement.
            if (tl != null && tl.multiParagraph.lineCount != 0 &&
                tl.size.width == placeable.width
            ) {
                // The box is bounded by the original constraints, not the capped ones.
                val box = tightTextBox(
                    extents = lineExtents(tl),
                    placeableWidth = placeable.width,
                    minWidth = constraints.minWidth,
                    maxWidth = constraints.maxWidth,
                )
                return layout(box.width, placeable.height) {
                    placeable.place(box.offsetX, 0)
                }
            }

            // Fallback path: the child's width is clamped to the original constraints and the
            // child is placed at the left edge.
            val layoutWidth = placeable.width.coerceIn(
                constraints.minWidth,
                constraints.maxWidth,
            )
            return layout(layoutWidth, placeable.height) {
                placeable.place(0, 0)
            }
        }
    }
}
