/*
 * Lays out a vertical stack of Compose children under a possibly bounded height, choosing how much
 * height to offer each child before it is measured. The same allocation runs in three places:
 * measure, which measures and places children; distribute, which reports each offer through a
 * callback; and intrinsicWidth, which replays the offers to find the widest child. Each pass turns
 * a child's VStackCellSpec kind into a floor height and a flexibility, and offers height to the
 * least flexible child first. Non-spacer children get an even share of what remains, raised to
 * their floor and capped at the bound; spacers then split the rest by weight. Gap sizes come from
 * stackGapsPx, and the cells list must match the children one-to-one.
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
 * Two-pass bounded `VStack` layout.
 *
 * Two passes:
 *  1. Intrinsic: query each child's intrinsics at width = the Column's incoming
 *     `maxWidth` (if fixed) and, for a bounded height, classify the child:
 *       - Size-driven / flexible block (size-driven unsized / fill / Spacer /
 *         greedy root) → height 0, flexibility = MAX, so it is measured after
 *         every less flexible child has taken its floor.
 *       - Sized child → height = its spec's `minHeight`, flexibility = 0.
 *       - Text-like child → height = minIntrinsic at an unbounded width (capped
 *         at maxIntrinsic), flexibility = maxIntrinsic − that height.
 *       - Other child → height = minIntrinsic, flexibility = maxIntrinsic − minIntrinsic.
 *     A single child — or an unbounded Column height — uses a uniform shortcut
 *     (no flexibility sort).
 *  2. Distribute: measure least-flexible first with `max(remaining/unmeasured,
 *     observedIntrinsic)` allocation; Spacers go last and share what is left
 *     in proportion to their weight.
 *  3. Place stacked sequentially; content taller than the bound is offset per
 *     [overflowAnchor].
 */
private class VStackMeasurePolicy(
    private val spacing: Dp,
    val horizontalAlignment: Alignment.Horizontal,
    private val overflowAnchor: Alignment.Vertical,
    private val cells: List<VStackCellSpec>,
    /** Presence slots for the stack's gaps, or `null` for uniform gaps
     * (see [stackGapsPx]). */
    private val slots: List<SectionPresenceSlot>? = null,
) : MeasurePolicy {

    /** The height left for children once the spacing is subtracted from the
     *  incoming bound (never negative), or [Int.MAX_VALUE] when unbounded. */
    private fun availableHeight(maxHeight: Int, bounded: Boolean, totalSpacing: Int): Int =
        if (!bounded) Int.MAX_VALUE
        else (maxHeight - totalSpacing).let { if (it < 0) 0 else it }

    /**
     * Shared width pass for [minIntrinsicWidth] / [maxIntrinsicWidth]. Replays
     * the flexibility sort and allocation of [distribute], calling [pickWidth]
     * with the height each child is offered, and returns the widest result —
     * without measuring or placing any child.
     *
     * A child offered an unbounded height is queried at its max intrinsic
     * height. Otherwise a child whose max intrinsic height is 0, or that fills
     * (Spacer / fill-height / greedy root), keeps the whole allocation; any
     * other child is capped at its max intrinsic height.
     */
    private fun IntrinsicMeasureScope.intrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
        pickWidth: (IntrinsicMeasurable, Int) -> Int,
    ): Int {
        // An empty stack has zero intrinsic width.
        val n = measurables.size
        if (n == 0) {
            return 0
        }
        // Gaps are worked out the same way measure does, so this budget matches the one
        // measurement would see; an incoming height of Int.MAX_VALUE means the stack is unbounded.
        val totalSpacing = spacing.roundToPx()
        val gaps = stackGapsPx(totalSpacing, n, slots)
        val totalSpacingSum = gaps.sum()
        val bounded = height != Int.MAX_VALUE
        val remaining = availableHeight(height, bounded, totalSpacingSum)

        val intrinsic = IntArray(n)
        val flex = LongArray(n)
        // Classification is skipped for a lone child or an unbounded height. In that case every
        // floor stays 0 and children keep their declaration order.
        val needsSort = n > 1 && remaining != Int.MAX_VALUE
        if (needsSort) {
            for (i in 0 until n) {
                val m = measurables[i]
                val cell = kindOf(i, n)
                try {
                    when (cell.kind) {
                        VStackCellKind.DEFAULT -> {
                            // Heights here are queried at an unbounded width because the width is
                            // what this pass computes; measure queries at its fixed incoming width
                            // instead.
                            val natural = VStackMinHeightQuery.minIntrinsicHeight(m, Int.MAX_VALUE)
                            val maxNat = m.maxIntrinsicHeight(Int.MAX_VALUE)
                            intrinsic[i] = natural
                            flex[i] = (maxNat - natural).coerceAtLeast(0).toLong()
                        }
                        VStackCellKind.TEXT_LIKE -> {
                            val maxNat = m.maxIntrinsicHeight(Int.MAX_VALUE)
                            val natural = m.minIntrinsicHeight(Int.MAX_VALUE).coerceAtMost(maxNat)
                            intrinsic[i] = natural
                            flex[i] = (maxNat - natural).coerceAtLeast(0).toLong()
                        }
                        VStackCellKind.SIZE_DRIVEN_UNSIZED -> {
                            intrinsic[i] = 0
                            flex[i] = Long.MAX_VALUE
                        }
                        // Pinned height: the spec's `minHeight` is the floor,
                        // with no flexibility.
                        VStackCellKind.SIZE_DRIVEN_SIZED -> {
                            intrinsic[i] = cell.minHeight.roundToPx()
                            flex[i] = 0
                        }
                        // Greedy fill like the spacer; its floor is the content's
                        // min height only when `minFromContent` is set.
                        VStackCellKind.FILL_HEIGHT -> {
                            intrinsic[i] =
                                if (cell.minFromContent) m.minIntrinsicHeight(Int.MAX_VALUE) else 0
                            flex[i] = Long.MAX_VALUE
                        }
                        VStackCellKind.SPACER, VStackCellKind.GREEDY_ROOT -> {
                            intrinsic[i] = 0
                            flex[i] = Long.MAX_VALUE
                        }
                    }
                } catch (e: IllegalStateException) {
                    // A child whose intrinsic query throws IllegalStateException gets no floor and
                    // flexibility 0, so it is offered height first. A fill-height child keeps
                    // Long.MAX_VALUE, so it still goes last.
                    intrinsic[i] = 0
                    flex[i] = if (cell.kind == VStackCellKind.FILL_HEIGHT) Long.MAX_VALUE else 0L
                }
            }
        }
        // sortedBy is stable, so children with equal flexibility keep their declaration order;
        // children with Long.MAX_VALUE flexibility (spacers, fills, greedy roots, unsized
        // size-driven) end up last.
        val order: List<Int> = if (!needsSort) (0 until n).toList()
            else (0 until n).sortedBy { flex[it] }

        // Non-spacer children take their share first; spacers then split
        // what is left.
        val (spacers, others) = order.partition { kindOf(it, n).kind == VStackCellKind.SPACER }

        // Spacer floors are reserved before any other child is served, so those children cannot
        // use them up. The budget is clamped at 0 when the floors exceed the available height.
        var spacerMinSum = 0
        for (i in spacers) spacerMinSum += spacerMinOf(this, i, n)
        var rem = when {
            remaining == Int.MAX_VALUE -> remaining
            else -> {
                val r = remaining - spacerMinSum
                if (r < 0) 0 else r
            }
        }

        var maxW = 0
        // Counts the non-spacer children still waiting for height. It is 1 on the last child, so
        // the division never uses 0 and the last child is offered everything left.
        var remaining2Fixed = others.size
        for (i in others) {
            val assigned: Int = if (rem == Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else {
                // Even split of what is left, raised to the floor. Example: rem 300 over 3
                // children with floors 50, 120 and 0 offers 100 to the first; if it takes all 100,
                // the second gets (300 − 100) / 2 = 100, raised to 120.
                val maxForChild = rem / remaining2Fixed
                var resolved = if (maxForChild >= intrinsic[i]) maxForChild else intrinsic[i]
                // The incoming height is the cap for each child's offer, matching
                // coerceAtMost(bound) in distribute.
                if (resolved > height) resolved = height
                resolved
            }
            // Nothing is measured in this pass. The child's max intrinsic height decides how much
            // of the offer counts as taken, following the rule in this function's doc.
            val scopeMax = measurables[i].maxIntrinsicHeight(Int.MAX_VALUE)
            val resolved = when {
                assigned == Int.MAX_VALUE -> scopeMax
                scopeMax == 0 -> assigned
                kindOf(i, n).kind == VStackCellKind.SPACER ||
                    kindOf(i, n).kind == VStackCellKind.FILL_HEIGHT ||
                kindOf(i, n).kind == VStackCellKind.GREEDY_ROOT ->
                    assigned
                else -> minOf(scopeMax, assigned)
            }
            val w = pickWidth(measurables[i], resolved)
            if (w > maxW) maxW = w
            // The budget shrinks by the resolved height rather than the full offer, so height a
            // child would leave unused passes to later children.
            if (rem != Int.MAX_VALUE) rem = (rem - resolved).let { if (it < 0) 0 else it }
            remaining2Fixed--
        }

        // Re-add spacer floors into the budget: spacers share what the fixed
        // children left, greedily filling the remainder (proportional to
        // weight).
        if (rem != Int.MAX_VALUE) rem += spacerMinSum
        // Weights are summed once. Each spacer's weight is subtracted after it is served, so the
        // last spacer's share is the whole remainder: rem 90 with weights 1 and 2 gives 30, then
        // 60.
        var totalWeight = 0f
        for (i in spacers) totalWeight += weightOf(i, n)
        for (i in spacers) {
            val weight = weightOf(i, n)
            val sMin = spacerMinOf(this, i, n)
            val assigned: Int = if (rem == Int.MAX_VALUE) {
                sMin
            } else {
                // Each share is capped at the bound and raised to the spacer's floor. When the
                // height is unbounded, a spacer is offered only its floor.
                val share = (rem * weight / totalWeight).toInt()
                val s = if (share > height) height else share
                if (s >= sMin) s else sMin
            }
            val scopeMax = measurables[i].maxIntrinsicHeight(Int.MAX_VALUE)
            val resolved = when {
                assigned == Int.MAX_VALUE -> scopeMax
                scopeMax == 0 -> assigned
                kindOf(i, n).kind == VStackCellKind.SPACER ||
                    kindOf(i, n).kind == VStackCellKind.FILL_HEIGHT ||
                kindOf(i, n).kind == VStackCellKind.GREEDY_ROOT ->
                    assigned
                else -> minOf(scopeMax, assigned)
            }
            val w = pickWidth(measurables[i], resolved)
            if (w > maxW) maxW = w
            if (rem != Int.MAX_VALUE) rem = (rem - resolved).let { if (it < 0) 0 else it }
            totalWeight -= weight
        }

        // The widest child at its offered height is the stack's intrinsic width; gaps add no
        // width.
        return maxW
    }

    /**
     * Specs are used only when there is exactly one per child. If the counts differ, every child
     * uses DEFAULT_CELL, so cells must stay in step with the children list.
     */
    private fun kindOf(index: Int, count: Int): VStackCellSpec =
        if (cells.size == count) cells[index] else DEFAULT_CELL

    /** Floor height (px) a Spacer reserves (its spec's `minHeight`); 0 for other children. */
    private fun spacerMinOf(density: Density, index: Int, count: Int): Int {
        val cell = kindOf(index, count)
        return if (cell.kind == VStackCellKind.SPACER) with(density) { cell.minHeight.roundToPx() } else 0
    }

    /** Greedy-share weight of the `index`-th of `count` stack children, at least 0.01. */
    private fun weightOf(index: Int, count: Int): Float {
        // The 0.01 floor keeps the summed spacer weight above zero, so the share division cannot
        // divide by zero; for example, weights 0 and 1 become 0.01 and 1.
        val w = kindOf(index, count).weight
        return if (w < 0.01f) 0.01f else w
    }

    /**
     * The same two-pass height distribution [measure] performs, reporting each
     * child through [place] instead of measuring it. [place] receives the
     * child's index and proposed height and returns the height it took.
     * [intrinsicWidth] is the width each child's intrinsic heights are queried
     * at. Spacers are handled after all other children and share the
     * remaining height in proportion to their weight, each capped at [bound]
     * but never below its floor.
     */
    internal fun distribute(
        density: Density,
        measurables: List<IntrinsicMeasurable>,
        available: Int,
        bound: Int,
        intrinsicWidth: Int,
        place: (Int, Int) -> Int,
    ) {
        // available is the height after gaps, or Int.MAX_VALUE when unbounded. Unbounded skips
        // classification and offers every non-spacer child an unbounded height.
        val n = measurables.size
        val intrinsicHeights = IntArray(n)
        val flex = LongArray(n)
        val needsSort = n > 1 && available != Int.MAX_VALUE
        if (needsSort) {
            for (i in 0 until n) {
                val m = measurables[i]
                val kind = kindOf(i, n)
                try {
                    when (kind.kind) {
                        VStackCellKind.DEFAULT -> {
                            // Intrinsic heights here are queried at the caller's intrinsicWidth
                            // rather than at an unbounded width.
                            val natural = VStackMinHeightQuery.minIntrinsicHeight(m, intrinsicWidth)
                            val maxNat = m.maxIntrinsicHeight(intrinsicWidth)
                            intrinsicHeights[i] = natural
                            flex[i] = (maxNat - natural).coerceAtLeast(0).toLong()
                        }
                        VStackCellKind.TEXT_LIKE -> {
                            val maxNat = m.maxIntrinsicHeight(intrinsicWidth)
                            val natural = m.minIntrinsicHeight(Int.MAX_VALUE).coerceAtMost(maxNat)
                            intrinsicHeights[i] = natural
                            flex[i] = (maxNat - natural).coerceAtLeast(0).toLong()
                        }
                        VStackCellKind.SIZE_DRIVEN_UNSIZED -> {
                            intrinsicHeights[i] = 0
                            flex[i] = Long.MAX_VALUE
                        }
                        // Pinned height: the spec's `minHeight` is the floor,
                        // with no flexibility.
                        VStackCellKind.SIZE_DRIVEN_SIZED -> {
                            intrinsicHeights[i] = with(density) { kind.minHeight.roundToPx() }
                            flex[i] = 0
                        }
                        // Greedy fill like the spacer; its floor is the content's
                        // min height only when `minFromContent` is set.
                        VStackCellKind.FILL_HEIGHT -> {
                            intrinsicHeights[i] =
                                if (kind.minFromContent) m.minIntrinsicHeight(intrinsicWidth) else 0
                            flex[i] = Long.MAX_VALUE
                        }
                        VStackCellKind.SPACER, VStackCellKind.GREEDY_ROOT -> {
                            intrinsicHeights[i] = 0
                            flex[i] = Long.MAX_VALUE
                        }
                    }
                } catch (e: IllegalStateException) {
                    intrinsicHeights[i] = 0
                    flex[i] = if (kind.kind == VStackCellKind.FILL_HEIGHT) Long.MAX_VALUE else 0L
                }
            }
        }
        val order: List<Int> = if (!needsSort) (0 until n).toList()
            else (0 until n).sortedBy { flex[it] }
        // Settle every non-spacer child first, with every spacer's floor
        // reserved, so spacers only split the remainder.
        val (spacers, others) = order.partition { kindOf(it, n).kind == VStackCellKind.SPACER }

        var spacerMinSum = 0
        for (i in spacers) spacerMinSum += spacerMinOf(density, i, n)
        // If the spacer floors alone exceed available, the non-spacer budget becomes 0, and each
        // such child is offered only its floor, capped at bound.
        var remaining = when {
            available == Int.MAX_VALUE -> Int.MAX_VALUE
            else -> (available - spacerMinSum).coerceAtLeast(0)
        }

        var remaining2Fixed = others.size
        for (i in others) {
            // The offer is max(even split, floor) capped at bound. For example, remaining 370 over
            // 2 children, the first with floor 50, offers 185 to the first.
            val proposed = when {
                remaining == Int.MAX_VALUE -> Int.MAX_VALUE
                else -> maxOf(remaining / remaining2Fixed, intrinsicHeights[i]).coerceAtMost(bound)
            }
            // place must return the height the child actually took, and that value is subtracted
            // instead of the offer. If the first child takes 60 of its 185, the next is offered
            // 310.
            val placed = place(i, proposed)
            if (remaining != Int.MAX_VALUE) remaining = (remaining - placed).coerceAtLeast(0)
            remaining2Fixed--
        }

        // Re-add spacer floors into the budget: spacers share what the
        // fixed children left, greedily filling the remainder
        // (proportional to weight).
        if (remaining != Int.MAX_VALUE) remaining += spacerMinSum
        var totalWeight = 0f
        for (i in spacers) totalWeight += weightOf(i, n)
        for (i in spacers) {
            val weight = weightOf(i, n)
            val minForThis = spacerMinOf(density, i, n)
            val proposed = when {
                remaining == Int.MAX_VALUE -> minForThis
                else -> {
                    // Weighted share of the remaining height, capped at bound and then raised to
                    // the spacer's floor.
                    val share = ((remaining.toLong() * weight) / totalWeight).toInt().coerceAtMost(bound)
                    maxOf(share, minForThis)
                }
            }
            val placed = place(i, proposed)
            if (remaining != Int.MAX_VALUE) remaining = (remaining - placed).coerceAtLeast(0)
            totalWeight -= weight
        }
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // An empty stack takes the smallest size the constraints allow and places nothing.
        val n = measurables.size
        if (n == 0) {
            return layout(
                constraints.minWidth,
                constraints.minHeight,
            ) {}
        }
        // stackGapsPx yields one gap per child index, and each gap is added above that child
        // during placement.
        val totalSpacing = spacing.roundToPx()
        // Inter-child gaps (see [stackGapsPx]); their sum is subtracted from
        // the bound and added to the final height.
        val gaps = stackGapsPx(totalSpacing, n, slots)
        val totalSpacingSum = gaps.sum()
        // Children's intrinsic heights are queried at the incoming width only
        // when it is fixed; otherwise at an unbounded width.
        val stackMaxWidth = if (constraints.hasFixedWidth) constraints.maxWidth else Constraints.Infinity
        // Children are measured out of order, so placeables are stored by child index and read
        // back in declaration order for sizing and placement.
        val placeables = arrayOfNulls<Placeable>(n)

        val bounded = constraints.hasBoundedHeight
        val maxH = constraints.maxHeight
        // Height budget for all children after gaps. Int.MAX_VALUE marks an unbounded column and
        // turns off sorting and capping below.
        var remaining = availableHeight(maxH, bounded, totalSpacingSum)

        val intrinsicHeights = IntArray(n)
        val flex = LongArray(n)
        val needsSort = n > 1 && remaining != Int.MAX_VALUE
        if (needsSort) {
            for (i in 0 until n) {
                val m = measurables[i]
                val cell = kindOf(i, n)
                try {
                    when (cell.kind) {
                        VStackCellKind.DEFAULT -> {
                            val natural = VStackMinHeightQuery.minIntrinsicHeight(m, stackMaxWidth)
                            val maxNat = m.maxIntrinsicHeight(stackMaxWidth)
                            intrinsicHeights[i] = natural
                            flex[i] = (maxNat - natural).coerceAtLeast(0).toLong()
                        }
                        VStackCellKind.TEXT_LIKE -> {
                            val maxNat = m.maxIntrinsicHeight(stackMaxWidth)
                            // A text-like floor is the height at unbounded width, capped at the
                            // height at the stack width, so its flexibility stays at least 0.
                            val natural = m.minIntrinsicHeight(Constraints.Infinity).coerceAtMost(maxNat)
                            intrinsicHeights[i] = natural
                            flex[i] = (maxNat - natural).coerceAtLeast(0).toLong()
                        }
                        VStackCellKind.SIZE_DRIVEN_UNSIZED -> {
                            intrinsicHeights[i] = 0
                            flex[i] = Long.MAX_VALUE
                        }
                        // Pinned height: the spec's `minHeight` is the floor,
                        // with no flexibility.
                        VStackCellKind.SIZE_DRIVEN_SIZED -> {
                            intrinsicHeights[i] = cell.minHeight.roundToPx()
                            flex[i] = 0
                        }
                        // Greedy fill like the spacer; its floor is the content's
                        // min height only when `minFromContent` is set.
                        VStackCellKind.FILL_HEIGHT -> {
                            intrinsicHeights[i] =
                                if (cell.minFromContent) m.minIntrinsicHeight(stackMaxWidth) else 0
                            flex[i] = Long.MAX_VALUE
                        }
                        VStackCellKind.SPACER, VStackCellKind.GREEDY_ROOT -> {
                            intrinsicHeights[i] = 0
                            flex[i] = Long.MAX_VALUE
                        }
                    }
                } catch (e: IllegalStateException) {
                    // Same fallback as the intrinsic pass: a child that cannot report intrinsics
                    // is offered height first and has no floor.
                    intrinsicHeights[i] = 0
                    flex[i] = if (cell.kind == VStackCellKind.FILL_HEIGHT) Long.MAX_VALUE else 0L
                }
            }
        }

        // This mirrors the ordering in distribute and intrinsicWidth, so the intrinsic widths
        // follow the offers that measure makes.
        val order = if (needsSort) (0 until n).sortedBy { flex[it] } else (0 until n).toList()

        // Settle every non-spacer child before any spacer measures, with every
        // spacer's floor reserved first — the same ordering [distribute] uses.
        val (spacers, others) = order.partition { kindOf(it, n).kind == VStackCellKind.SPACER }

        var spacerMinSum = 0
        for (i in spacers) spacerMinSum += spacerMinOf(this, i, n)
        // The budget for non-spacer children is `maxH − gaps − spacer floors`.
        if (remaining != Int.MAX_VALUE) {
            remaining -= spacerMinSum
            if (remaining < 0) remaining = 0
        }

        var remaining2Fixed = others.size
        for (i in others) {
            // Worked example: maxH 400, gaps 20 and one spacer floor 10 leave 370. A default child
            // A (floor 50) is offered 185; if A takes 60, a fill child B after it is offered 310.
            val proposed = when {
                remaining == Int.MAX_VALUE -> Int.MAX_VALUE
                else -> maxOf(remaining / remaining2Fixed, intrinsicHeights[i]).coerceAtMost(maxH)
            }
            val minHeight =
                if (kindOf(i, n).kind == VStackCellKind.SPACER && proposed != Int.MAX_VALUE) proposed else 0
            // Children are measured with min width 0 and the incoming maxWidth, so a child may be
            // narrower than the stack and shorter than its offer.
            val placeable = measurables[i].measure(
                Constraints(maxWidth = constraints.maxWidth, minHeight = minHeight, maxHeight = proposed),
            )
            placeables[i] = placeable
            // Subtracting the measured height passes any height a child did not use on to later
            // children.
            if (remaining != Int.MAX_VALUE) remaining = (remaining - placeable.height).coerceAtLeast(0)
            remaining2Fixed--
        }

        // Re-add spacer floors into the budget: spacers share what the
        // fixed children left, greedily filling the remainder
        // (proportional to weight).
        if (remaining != Int.MAX_VALUE) remaining += spacerMinSum
        var totalWeight = 0f
        for (i in spacers) totalWeight += weightOf(i, n)
        for (i in spacers) {
            val weight = weightOf(i, n)
            val minForThis = spacerMinOf(this, i, n)
            // With an unbounded column, each spacer is offered only its floor.
            val proposed = when {
                remaining == Int.MAX_VALUE -> minForThis
                else -> {
                    val share = ((remaining.toLong() * weight) / totalWeight).toInt().coerceAtMost(maxH)
                    maxOf(share, minForThis)
                }
            }
            // A spacer's offer is never Int.MAX_VALUE here, so its min and max height are equal
            // and it is forced to exactly its share.
            val minHeight =
                if (kindOf(i, n).kind == VStackCellKind.SPACER && proposed != Int.MAX_VALUE) proposed else 0
            val placeable = measurables[i].measure(
                Constraints(maxWidth = constraints.maxWidth, minHeight = minHeight, maxHeight = proposed),
            )
            placeables[i] = placeable
            if (remaining != Int.MAX_VALUE) remaining = (remaining - placeable.height).coerceAtLeast(0)
            totalWeight -= weight
        }

        var maxW = 0
        // The total starts with the sum of all gaps and then adds each child's measured height.
        var total = totalSpacingSum
        for (i in 0 until n) {
            val p = placeables[i]!!
            total += p.height
            if (p.width > maxW) maxW = p.width
        }
        // Width is the widest child clamped to the constraints. Height is clamped too, so the
        // content can be taller than the layout.
        val width = maxW.coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = total.coerceIn(constraints.minHeight, constraints.maxHeight)
        // Content taller than the granted height is offset per [overflowAnchor];
        // content that fits sits at the top (offset 0).
        val overflow = total - height
        // Alignment.align gives a zero or negative offset when the content is larger than the
        // space. For example, 500 px of content in 400 px gives −100 for a bottom anchor, −50 for
        // center and 0 for top.
        val overflowOffsetPx =
            if (overflow > 0) overflowAnchor.align(total, height) else 0
        return layout(width, height) {
            var y = overflowOffsetPx
            for (i in 0 until n) {
                val p = placeables[i]!!
                // Each child sits below its own gap and the child before it; placement follows
                // declaration order, not the order children were measured in.
                y += gaps[i]
                // Each child is aligned on its own within the stack width, and the layout
                // direction lets Start and End flip for right-to-left.
                val x = horizontalAlignment.align(p.width, width, this@measure.layoutDirection)
                p.place(x, y)
                y += p.height
            }
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int {
        // Stacks every child's max height and adds the gaps. A spacer with a positive floor counts
        // only that floor, while a spacer whose floor is 0 counts its content's height.
        var total = 0
        for (i in measurables.indices) {
            val sm = spacerMinOf(this, i, measurables.size)
            if (sm > 0) {
                total += sm
            } else {
                total += measurables[i].maxIntrinsicHeight(width)
            }
        }
        return stackGapsPx(spacing.roundToPx(), measurables.size, slots).sum() + total
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int {
        // Same sum as maxIntrinsicHeight but using each child's min height; neither intrinsic
        // height uses the flexibility sort or the budget.
        var total = 0
        for (i in measurables.indices) {
            val sm = spacerMinOf(this, i, measurables.size)
            if (sm > 0) {
                total += sm
            } else {
                total += measurables[i].minIntrinsicHeight(width)
            }
        }
        return stackGapsPx(spacing.roundToPx(), measurables.size, slots).sum() + total
    }

    /**
     * Both intrinsic widths share intrinsicWidth and differ only in which width query runs on each
     * child at its offered height.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = intrinsicWidth(measurables, height) { measurable, h -> measurable.maxIntrinsicWidth(h) }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = intrinsicWidth(measurables, height) { measurable, h -> measurable.minIntrinsicWidth(h) }
}
