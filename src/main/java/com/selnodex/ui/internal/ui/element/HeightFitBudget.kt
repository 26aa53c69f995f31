/*
 * Keeps a text's line limit within an available height. onLayout records each line's bottom while
 * the full cap is in effect, and fit counts how many recorded bottoms fit. fit does nothing until
 * a layout at full cap has recorded bottoms.
 */
package com.selnodex.ui.internal.ui.element

/**
 * Line-count budget for text: captures the line bottoms laid out at the full [cap] and lowers
 * [maxLines] to the number of lines that fit the available height.
 */
internal class HeightFitBudget(val cap: Int) {
    var maxLines: Int = cap
        private set

    private var idealBottoms: FloatArray? = null

    /**
     * -1 means no width has been captured yet.
     */
    private var capturedWidth: Int = -1

    /** Sets [maxLines] to the count of leading lines ending within [maxHeight], between 1 and [cap]. */
    fun fit(maxHeight: Int) {
        val idealBottoms = idealBottoms?.takeIf { it.isNotEmpty() } ?: return
        maxLines = if (maxHeight == Int.MAX_VALUE) {
            cap
        } else {
            var fitting = 0
            // Tolerance of half a pixel. With maxHeight 40 and bottoms [18, 36, 40.4, 54], three
            // lines fit.
            while (fitting < idealBottoms.size && idealBottoms[fitting] <= maxHeight + 0.5f) {
                fitting++
            }
            // At least one line is kept even if the first line alone is too tall, and the result
            // never exceeds cap.
            fitting.coerceAtLeast(1).coerceAtMost(cap)
        }
    }

    /**
     * Captures the line bottoms while unclamped; a width change while clamped drops them and
     * restores the full budget.
     */
    fun onLayout(proposedWidth: Int, lineBottoms: () -> FloatArray) {
        // Bottoms are recorded only at full cap, so that every line of the text is included.
        if (maxLines == cap) {
            idealBottoms = lineBottoms()
            capturedWidth = proposedWidth
        } else if (proposedWidth != capturedWidth) {
            idealBottoms = null
            maxLines = cap
        }
    }
}
