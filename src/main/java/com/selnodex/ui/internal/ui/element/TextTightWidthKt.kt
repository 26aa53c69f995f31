/*
 * Works out how narrow a box laid-out text can use and where its lines sit inside it. lineExtents
 * scans every line of a TextLayoutResult and adds back whitespace hidden at line breaks, sized by
 * spaceAdvance, to find the widest rendered line. It also reports where the widest line sits as a
 * 0–1 fraction. tightTextBox turns those extents into a whole-pixel width and a horizontal shift.
 * pushOutCap offers a narrower cap for two-line text whose second line is one word.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.text.TextLayoutResult
import kotlin.LazyThreadSafetyMode
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

private const val MAX_ROUNDS = 3

/**
 * Width cap for a two-line layout whose last line is a single word pushed out of the first line:
 * one pixel less than the first line's width, or null when the last line is not such a word.
 */
fun pushOutCap(lastLine: CharSequence, firstLineWidth: Float): Int? {
    val isLastLinePushedOut = lastLine.trim().let { it.isNotEmpty() && it.all { c -> !c.isWhitespace() } }
    return if (isLastLinePushedOut) {
        // For example, a width of 120.4 gives ceil 121 minus 1, so 120. A width of 1.0 or less
        // gives 0 or below, which returns null.
        val hc = ceil(firstLineWidth).toInt() - 1
        hc.takeIf { it > 0 }
    } else {
        null
    }
}

internal fun pushOutCap(r: TextLayoutResult): Int? {
    // Only exactly two lines with no overflow and no ellipsis qualify.
    return if (r.multiParagraph.lineCount != 2 || r.hasVisualOverflow || r.isLineEllipsized(1)) return null
    else {
        val last = r.layoutInput.text.text.substring(
            r.getLineStart(1),
            r.multiParagraph.getLineEnd(1, visibleEnd = true)
        )
        pushOutCap(last, r.getLineRight(0) - r.getLineLeft(0))
    }
}

fun combineTextLayout(
    a: ((TextLayoutResult) -> Unit)?,
    b: ((TextLayoutResult) -> Unit)?,
): ((TextLayoutResult) -> Unit)? {
    return when {
        // If one callback is null, the other is returned unchanged, so two nulls give null.
        a == null -> b
        b == null -> a
        else -> {
            { r ->
                a(r)
                b(r)
            }
        }
    }
}

internal fun lineExtents(r: TextLayoutResult): LineExtents {
    val text = r.layoutInput.text.text
    val paragraphs = r.multiParagraph
    val lineCount = paragraphs.lineCount
    // The space width is measured only if some line actually swallowed whitespace.
    val spaceWidth by lazy(LazyThreadSafetyMode.NONE) { spaceAdvance(r) }

    var maxAtomicWidth = -1f
    var atLeft = 0f
    var totalWidth = 0f

    for (pi in 0 until lineCount) {
        val l = r.getLineLeft(pi)
        val t = r.getLineRight(pi) - l
        // Whitespace hidden at a line break still takes room when the line is rendered
        val swallowed = if (pi < lineCount - 1) {
            // The last line is skipped because no line break follows it.
            swallowedWhitespace(text, paragraphs.getLineEnd(pi, true), paragraphs.getLineEnd(pi, false))
        } else {
            0
        }
        // For example, t=100 with 2 swallowed spaces of 5px each gives 110.
        val renderedWidth = if (swallowed > 0) t + swallowed * spaceWidth else t
        totalWidth = maxOf(totalWidth, renderedWidth)

        // Strict > keeps the first of several equally wide lines.
        if (t > maxAtomicWidth) {
            maxAtomicWidth = t
            atLeft = l
        }
    }

    val alignTravel = r.size.width - maxAtomicWidth
    // For example, layout width 300 and a widest line of 200 starting at 50 give a travel of 100
    // and a fraction of 0.5. A travel below 1px gives 0.
    val alignFraction = if (alignTravel < 1f) 0f else (atLeft / alignTravel).coerceIn(0f, 1f)
    return LineExtents(totalWidth, alignFraction)
}

private fun spaceAdvance(r: TextLayoutResult): Float {
    r.layoutInput.text.text.let { t ->
        val ps = r.multiParagraph
        for (pi in 0 until ps.lineCount) {
            val end = ps.getLineEnd(pi, true)
            for (i in r.getLineStart(pi)..<end) {
                if (t[i] == ' ') {
                    // A failed bounding-box lookup is skipped, and the first positive space width
                    // wins.
                    val w = runCatching {
                        val b = r.getBoundingBox(i)
                        b.right - b.left
                    }.getOrNull()
                    if (w != null && w > 0f) return w
                }
            }
        }
    }

    // No measurable space glyph: estimate from the font size, or fall back to 4dp
    val s = r.layoutInput.style
    val sp = s.fontSize
    val d = r.layoutInput.density
    return if (sp.isSp) {
        // This takes a quarter of the font size. For example, 16sp at density 2 is 32px, which
        // gives 8px.
        with(d) { sp.toPx() } * 0.25f
    } else {
        d.density * 4f
    }
}

/** Counts whitespace (other than line breaks) between a line's visible end and its end. */
fun swallowedWhitespace(text: CharSequence, visibleEnd: Int, end: Int): Int {
    // The limit keeps the scan inside the text even if end runs past it.
    val limit = minOf(end, text.length)
    var count = 0
    for (i in visibleEnd until limit) {
        val c = text[i]
        if (c != '\n' && c != '\r' && c.isWhitespace()) {
            count++
        }
    }
    return count
}

fun tightTextBox(extents: LineExtents, placeableWidth: Int, minWidth: Int, maxWidth: Int = placeableWidth): TightTextBox {
    // For example, 87.3 rounds up to 88, is capped at placeableWidth, and is then raised to at
    // least minWidth, which is itself capped at maxWidth.
    val width = min(ceil(extents.width).toInt(), placeableWidth).coerceAtLeast(minWidth.coerceAtMost(maxWidth))
    // For example, fraction 0.5, placeableWidth 200 and width 88 give -56.
    val alignOffsetX = -(extents.alignFraction * (placeableWidth - width)).roundToInt()
    return TightTextBox(width, alignOffsetX)
}
