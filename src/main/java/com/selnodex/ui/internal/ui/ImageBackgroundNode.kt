/*
 * Paints a local composite image behind the content, clipped to the outline of the shape and faded
 * by an optional alpha state. The element writes the public vars, and draw reads them on each
 * pass, rebuilding the fill for the current size. Canvas save and restore bracket the clip so it
 * does not reach later drawing.
 */
package com.selnodex.ui.internal.ui

import K1.j_2
import K1.l_2
import K1.n_2

import L1.q0_2

import a1.M0_2

import android.content.Context
import android.graphics.Paint

import androidx.compose.ui.Modifier

import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.ui.attributes.toComposeFill

import t1.B_2
import t1.C_2
import t1.D_2
import t1.H_2
import t1.I_2
import t1.M_2
import t1.b_2
import t1.g_2

import v1.c

/**
 * Draws an image background clipped to [shape]; a null [alpha] means fully opaque.
 */
internal class ImageBackgroundNode(
    var background: SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>,
    var shape: M_2,
    var context: Context,
    var alpha: M0_2<Float>?,
) : Modifier.Node(), n_2, j_2 {

    /**
     * Scratch Paint reused on each partial-alpha draw, so the fill's own paint is never changed.
     */
    private val gatedPaint = Paint()

    override fun onDensityChange() {}
    override fun onMeasureResultChanged() {}
    override fun onLayoutDirectionChange() {}

    override fun c.draw() {
        // Fully transparent: skip the image and draw only the content.
        val gateAlpha = alpha?.value ?: 1f
        if (gateAlpha <= 0f) return k0()

        val fill = background.toComposeFill(context, size)
        // No fill could be built for this size, so the image is skipped.
        if (fill == null) {
            return k0()
        }
        val density = l_2.h(this, q0_2.h) as h2.c
        val canvas = Z().d()
        canvas.save()
        // Any shape other than I_2.a is turned into a path from its outline and used as the clip.
        if (shape != I_2.a) {
            val path = g_2.a()
            when (val outline = shape.createOutline(size, layoutDirection, density)) {
                is C_2 -> H_2.a(path, outline.a)
                is D_2 -> H_2.c(path, outline.a)
                is B_2 -> H_2.b(path, outline.a)
            }
            canvas.clipPath(path)
        }
        // An alpha of 1 or more keeps the fill's paint as it is, so values above 1 never brighten
        // the image.
        val imgPaint = if (gateAlpha >= 1f) fill.paint else {
            gatedPaint.set(fill.paint)
            // Scales the fill's alpha and truncates the result: an alpha of 201 with a gate of 0.5
            // gives 100.
            gatedPaint.alpha = (gatedPaint.alpha * gateAlpha).toInt()
            gatedPaint
        }
        b_2.a(canvas).drawBitmap(fill.image, fill.matrix, imgPaint)
        // Drops the clip before the final call below.
        canvas.restore()
        k0()
    }
}
