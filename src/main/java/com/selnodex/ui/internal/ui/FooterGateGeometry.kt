/*
 * Keeps five pixel measurements of the footer layout, each stored in its own delegate behind an
 * Int property, and combines them into an overflow verdict through footerOverflows. Measuring code
 * sets the properties, and overflows() reads whatever values were set last. The filler is
 * subtracted from the content column before the check. For example, a 1200 px column with a 200 px
 * filler counts as 1000 px of content.
 */
package com.selnodex.ui.internal.ui

import a1.Y_2
import a1.g0_2

import androidx.compose.runtime.Stable

/**
 * Holds the pixel measurements needed to decide whether the footer
 * overflows the viewport. All values are in pixels and start at `0`.
 */
@Stable
internal class FooterGateGeometry {
    /**
     * Every delegate starts at 0 and is cast to g0_2 by its property on each read and write.
     */
    private val viewportPxDelegate: Y_2 = g0_2(0)
    private val contentColumnPxDelegate: Y_2 = g0_2(0)
    private val fillerPxDelegate: Y_2 = g0_2(0)
    private val footerPxDelegate: Y_2 = g0_2(0)
    private val coverPxDelegate: Y_2 = g0_2(0)

    var viewportPx: Int
        get() = (viewportPxDelegate as g0_2).g()
        set(value) {
            (viewportPxDelegate as g0_2).h(value)
        }

    var contentColumnPx: Int
        get() = (contentColumnPxDelegate as g0_2).g()
        set(value) {
            (contentColumnPxDelegate as g0_2).h(value)
        }

    var fillerPx: Int
        get() = (fillerPxDelegate as g0_2).g()
        set(value) {
            (fillerPxDelegate as g0_2).h(value)
        }

    var footerPx: Int
        get() = (footerPxDelegate as g0_2).g()
        set(value) {
            (footerPxDelegate as g0_2).h(value)
        }

    /**
     * coverPx is passed to footerOverflows unchanged, without the subtraction applied to the
     * content height.
     */
    var coverPx: Int
        get() = (coverPxDelegate as g0_2).g()
        set(value) {
            (coverPxDelegate as g0_2).h(value)
        }

    /**
     * Overflow verdict from the latest measured geometry; the filler height
     * is left out of the content height.
     */
    fun overflows(): Boolean =
        footerOverflows(
            contentHeightPx = contentColumnPx - fillerPx,
            footerHeightPx = footerPx,
            viewportHeightPx = viewportPx,
            coverPx = coverPx,
        )
}
