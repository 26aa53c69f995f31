/*
 * Lays out children in one row for Compose, sharing the row's width among them according to a
 * per-child cell kind, with gaps from stackGapsPx between them. Measurement and the two
 * intrinsic-height queries go through one routine, distribute, which hands each child a width
 * share and subtracts the width the child reports back through a callback. Non-spacer children are
 * served first, in order of increasing flexibility, and spacers then split what is left by weight.
 * measure places children left to right and aligns each vertically within the row height, while
 * the intrinsic-height queries rerun the same sharing with intrinsic widths instead of real
 * measurement.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * cells is used only when its size equals the child count. slots is only passed on to stackGapsPx.
 */
internal class HStackMeasurePolicy(
    private val spacing: Dp,
    internal val verticalAlignment: Alignment.Vertical,
    private val cells: List<HStackCellSpec>,
    private val slots: List<SectionPresenceSlot>? = null,
) : MeasurePolicy {

    /**
     * Example: maxWidth 300 with 24 px of gaps gives 276, and gaps wider than maxWidth give 0. An
     * unbounded row yields Infinity, which distribute treats as nothing to share.
     */
    private fun availableWidth(maxWidth: Int, bounded: Boolean, totalSpacing: Int): Int =
        if (!bounded) Constraints.Infinity
        else (maxWidth - totalSpacing).coerceAtLeast(0)

    /**
     * place must measure or estimate the child at the given share and return the width it took.
     * bound caps every non-spacer share and every finite spacer share that is above the spacer's
     * floor. intrinsicHeight is the height passed to width intrinsic queries while classifying
     * cells.
     */
    private inline fun Density.distribute(
        measurables: List<IntrinsicMeasurable>,
        available: Int,
        bound: Int,
        intrinsicHeight: Int,
        place: (index: Int, placeWidth: Int) -> Int,
    ) {
        val count = measurables.size
        val minWidthPx = IntArray(count)
        val flexibilityPx = LongArray(count)
        // With a single child or infinite width, every cell keeps min 0 and flexibility 0, so the
        // claim order stays the index order.
        val finiteCells = count > 1 && available != Constraints.Infinity
        if (finiteCells) {
            for (index in 0 until count) {
                val cell = measurables[index]
                val spec = kindOf(index, count)
                try {
                    when (spec.kind) {
                        // Text-like cells may shrink to zero. Their flexibility is their natural
                        // width, so narrower texts are served before wider ones.
                        HStackCellKind.TEXT_LIKE -> {
                            minWidthPx[index] = 0
                            flexibilityPx[index] = cell.maxIntrinsicWidth(intrinsicHeight).toLong()
                        }
                        // Long.MAX_VALUE sorts these cells last, so they take what the more rigid
                        // cells leave.
                        HStackCellKind.SIZE_DRIVEN_UNSIZED -> {
                            minWidthPx[index] = 0
                            flexibilityPx[index] = Long.MAX_VALUE
                        }
                        // Zero flexibility makes sized cells claim first, with their declared
                        // minWidth as a floor on the share.
                        HStackCellKind.SIZE_DRIVEN_SIZED -> {
                            minWidthPx[index] = spec.minWidth.roundToPx()
                            flexibilityPx[index] = 0L
                        }
                        HStackCellKind.SPACER -> {
                            minWidthPx[index] = 0
                            flexibilityPx[index] = Long.MAX_VALUE
                        }
                        HStackCellKind.FILL_WIDTH -> {
                            minWidthPx[index] = 0
                            flexibilityPx[index] = Long.MAX_VALUE
                        }
                        HStackCellKind.GREEDY_ROOT -> {
                            minWidthPx[index] = 0
                            flexibilityPx[index] = Long.MAX_VALUE
                        }
                        // Flexibility is max minus min intrinsic width, never negative: min 40 and
                        // max 120 give 80.
                        HStackCellKind.DEFAULT -> {
                            val minW = HStackMinWidthQuery.minIntrinsicWidth(cell, intrinsicHeight)
                            val maxW = cell.maxIntrinsicWidth(intrinsicHeight)
                            minWidthPx[index] = minW
                            flexibilityPx[index] = (maxW - minW).coerceAtLeast(0).toLong()
                        }
                    }
                } catch (e: IllegalStateException) {
                    // If an intrinsic query throws IllegalStateException, the cell has no floor
                    // and zero flexibility, so it is among the first claimants.
                    minWidthPx[index] = 0
                    flexibilityPx[index] = 0L
                }
            }
        }

        // Claim less-flexible cells first; flexible cells ride the shrinking remainder.
        val claimOrder = if (finiteCells) {
            (0 until count).sortedBy { flexibilityPx[it] }
        } else (0 until count).toList()

        // The claim order is kept within each group, and spacers are placed only after every
        // non-spacer.
        val spacerIndices = ArrayList<Int>()
        val nonSpacerIndices = ArrayList<Int>()
        for (index in claimOrder) {
            (if (kindOf(index, count).kind == HStackCellKind.SPACER) spacerIndices else nonSpacerIndices)
                .add(index)
        }
        // Spacer floors are set aside first, so non-spacers cannot use that width.
        var spacerMinTotal = 0
        for (index in spacerIndices) spacerMinTotal += spacerMinOf(index, count)
        var remaining = if (available == Constraints.Infinity) Constraints.Infinity
        else (available - spacerMinTotal).coerceAtLeast(0)

        // Each non-spacer gets an equal split of what remains among those not yet served, raised
        // to its minWidth and capped at bound. Example: 300 across three cells gives 100, and if
        // the first takes 40, the next gets 260 / 2 = 130.
        var unclaimed = nonSpacerIndices.size
        for (index in nonSpacerIndices) {
            val share = if (remaining == Constraints.Infinity) Constraints.Infinity
            else (remaining / unclaimed).coerceAtLeast(minWidthPx[index]).coerceAtMost(bound)

            // The child's reported width, not its share, is subtracted, so a child narrower than
            // its share passes the surplus on.
            val consumed = place(index, share)
            if (remaining != Constraints.Infinity) {
                remaining = (remaining - consumed).coerceAtLeast(0)
            }
            unclaimed--
        }

        // The set-aside floors go back into the pool, so spacers split the leftover width plus
        // their own floors.
        if (remaining != Constraints.Infinity) // unlock spacer floors
            remaining += spacerMinTotal

        // Example: 90 remaining, weights 1 and 2, floors 0. The first spacer gets 90 * 1 / 3 = 30,
        // leaving 60 for weight 2 of 2, so the second gets 60.
        var unclaimedWeight = 0f
        for (index in spacerIndices) unclaimedWeight += weightOf(index, count)
        for (index in spacerIndices) {
            val weight = weightOf(index, count)
            val floor = spacerMinOf(index, count)
            // With infinite width, a spacer gets only its floor.
            val share = if (remaining == Constraints.Infinity) floor
            else maxOf((remaining * weight / unclaimedWeight).toInt().coerceAtMost(bound), floor)

            val consumed = place(index, share)
            if (remaining != Constraints.Infinity) {
                remaining = (remaining - consumed).coerceAtLeast(0)
            }
            unclaimedWeight -= weight
        }
    }

    /**
     * This is the tallest child's max intrinsic height at the width that distribute would give it.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ) = intrinsicHeight(measurables, width) { cell, w -> cell.maxIntrinsicHeight(w) }

    /**
     * This is the natural row width: each child's max intrinsic width plus the gaps, except that a
     * spacer with a positive minWidth counts as that minWidth.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ) = measurables.indices.sumOf { index ->
        spacerMinOf(index, measurables.size).takeIf { it > 0 }
            ?: measurables[index].maxIntrinsicWidth(height)
    } + stackGapsPx(spacing.roundToPx(), measurables.size, slots).sum()

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val count = measurables.size
        // An empty row takes the smallest size the constraints allow.
        if (count == 0) return layout(constraints.minWidth, constraints.minHeight) {}

        val spacingPx = spacing.roundToPx()
        val gaps = stackGapsPx(spacingPx, count, slots)
        // totalWidth starts at the gap total, and each placed child's width is added to it inside
        // the callback.
        var totalWidth = gaps.sum()
        // This bound is the height passed to width intrinsic queries during classification, and it
        // is also the upper clamp on the row height.
        val bound = if (constraints.hasBoundedHeight) constraints.maxHeight else Constraints.Infinity
        val placeables = arrayOfNulls<Placeable>(count)
        var maxHeight = 0
        // Each child is measured as soon as its share is known, because its real width decides
        // what the later children get.
        distribute(
            measurables = measurables,
            available = availableWidth(constraints.maxWidth, constraints.hasBoundedWidth, totalWidth),
            bound = constraints.maxWidth,
            intrinsicHeight = bound,
        ) { index, width ->
            val spaceWidth = width
            // A finite minWidth forces a spacer to exactly its share. Other children may come out
            // narrower than their share.
            val placeable = measurables[index].measure(
                Constraints(
                    minWidth = if (
                        kindOf(index, count).kind == HStackCellKind.SPACER && spaceWidth != Constraints.Infinity
                    ) spaceWidth else 0,
                    maxWidth = spaceWidth,
                    minHeight = 0,
                    maxHeight = constraints.maxHeight,
                )
            )
            placeables[index] = placeable
            totalWidth += placeable.width
            maxHeight = maxOf(maxHeight, placeable.height)
            placeable.width
        }

        val width = totalWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = maxHeight.coerceIn(constraints.minHeight, bound)
        return layout(width, height) {
            var x = 0
            // distribute calls place once for every index, so every slot is filled. Each child
            // sits after its own gap entry.
            for ((index, placeable) in placeables.withIndex()) {
                placeable!!
                x += gaps[index]
                placeable.place(x, verticalAlignment.align(placeable.height, height))
                x += placeable.width
            }
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ) = intrinsicHeight(measurables, width) { cell, w -> cell.minIntrinsicHeight(w) }

    /**
     * This is the same as maxIntrinsicWidth, but it uses each child's min intrinsic width.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ) = measurables.indices.sumOf { index ->
        spacerMinOf(index, measurables.size).takeIf { it > 0 }
            ?: measurables[index].minIntrinsicWidth(height)
    } + stackGapsPx(spacing.roundToPx(), measurables.size, slots).sum()

    /**
     * A cells list whose length differs from the child count is ignored, and every child is then
     * treated as DEFAULT_CELL.
     */
    private fun kindOf(index: Int, count: Int): HStackCellSpec =
        if (cells.size == count) cells[index] else DEFAULT_CELL

    private fun Density.spacerMinOf(index: Int, count: Int): Int {
        val spec = kindOf(index, count)
        return if (spec.kind == HStackCellKind.SPACER) spec.minWidth.roundToPx() else 0
    }

    /**
     * Raising weights below 0.01 to 0.01 keeps the spacer weight total above zero, so the division
     * in distribute is valid.
     */
    private fun weightOf(index: Int, count: Int): Float =
        kindOf(index, count).weight.let { if (it < 0.01f) 0.01f else it }

    /**
     * Row height is estimated without measuring: distribute runs with width as the budget, and
     * each child's height is read at the width it would get.
     */
    private fun IntrinsicMeasureScope.intrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
        heightOf: (IntrinsicMeasurable, Int) -> Int,
    ): Int {
        if (measurables.isEmpty()) return 0
        val spacingPx = spacing.roundToPx()
        var intrinsicHeight = 0
        distribute(
            measurables = measurables,
            available = availableWidth(width, width != Constraints.Infinity,
                stackGapsPx(spacingPx, measurables.size, slots).sum()),
            bound = width,
            intrinsicHeight = Constraints.Infinity,
        ) { index, childWidth ->
            val cell = measurables[index]
            val intrinsic = cell.maxIntrinsicWidth(Constraints.Infinity)
            // A child takes its natural width unless the share is smaller. Zero-width children,
            // spacers, fill-width cells and greedy-root cells take the whole share. The chosen
            // width is reported back as consumed.
            val measuredWidth = if (childWidth == Constraints.Infinity) intrinsic
            else if (intrinsic == 0 || kindOf(index, measurables.size).kind == HStackCellKind.SPACER
                || kindOf(index, measurables.size).kind == HStackCellKind.FILL_WIDTH
                || kindOf(index, measurables.size).kind == HStackCellKind.GREEDY_ROOT) childWidth
            else minOf(intrinsic, childWidth)

            intrinsicHeight = maxOf(intrinsicHeight, heightOf(cell, measuredWidth))
            measuredWidth
        }
        return intrinsicHeight
    }
}
