/*
 * Draws a blurred copy of the node's outline as a shadow under its content. Each draw turns the
 * blur radius and offset from Dp into pixels through the current density. It then divides the
 * offset by the scale and rotates it by the negated rotation. The blur is divided by the square
 * root of the scale product, and the mask filter is rebuilt only when that value changes. The
 * outline is drawn on a translated, saved canvas, which is restored before the content is drawn.
 */
package com.selnodex.ui.internal.ui

import K1.j_2
import K1.l_2
import K1.n_2

import L1.q0_2

import android.graphics.BlurMaskFilter
import android.graphics.Paint

import androidx.compose.ui.Modifier

import com.selnodex.ui.internal.ui.attributes.DpOffset
import com.selnodex.ui.internal.ui.attributes.Rotation
import com.selnodex.ui.internal.ui.attributes.Scale

import h2.f_2

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import t1.B_2
import t1.C_2
import t1.D_2
import t1.F_2
import t1.I_2
import t1.M_2
import t1.b_2

import v1.c

/**
 * Draws a blurred fill of [shape] (offset by [offset], blurred via a [BlurMaskFilter]) underneath the
 * node's own content. Body draws first then calls `drawContent()`.
 */
internal class ShadowNode(
    var color: Long,
    var shape: M_2,
    var blurRadius: f_2,
    var offset: DpOffset,
    var rotation: Rotation,
    var scale: Scale
) : Modifier.Node(), n_2, j_2 {
    /**
     * The same paint is reused on every draw, and its Android Paint has its color and mask filter
     * set again each time.
     */
    private val paint: F_2 = I_2.h()
    private var cachedMaskFilter: BlurMaskFilter? = null
    /**
     * NaN never equals any float, so the first draw always runs the filter set-up below.
     */
    private var cachedBlurPx: Float = Float.NaN

    override fun onDensityChange() {}
    override fun onMeasureResultChanged() {}
    override fun onLayoutDirectionChange() {}

    override fun draw(drawScope: c) {
        val density = l_2.h(this, q0_2.h) as h2.c
        val blurPx = density.V(blurRadius)
        val offX = density.V(f_2(offset.x))
        val offY = density.V(f_2(offset.y))

        // The offset is divided by the scale and rotated by the negated rotation before drawing.
        val sx = if (scale.x == 0f) Float.MIN_VALUE else scale.x
        val sy = if (scale.y == 0f) Float.MIN_VALUE else scale.y
        // Worked example: a rotation of 90 gives -pi/2, so cos is 0 and sin is -1; an offset of
        // (10, 0) at scale 1 becomes (0, -10).
        val radians = Math.toRadians(-rotation.degrees.toDouble())
        val cosR = cos(radians)
        val sinR = sin(radians)
        // sx and sy were replaced with Float.MIN_VALUE when zero, so these divisions never divide
        // by zero.
        val offScaledX = offX / sx
        val offScaledY = offY / sy
        val rotatedOffX = (offScaledX * cosR - offScaledY * sinR).toFloat()
        val rotatedOffY = (offScaledY * cosR + offScaledX * sinR).toFloat()

        // The blur radius is divided by the square root of the scale product (clamped to a tiny positive value).
        val avgScale = sqrt((sx * sy).let { if (it < Float.MIN_VALUE) Float.MIN_VALUE else it })
        // Worked example: an 8px blur at scale 2 by 2 gives sqrt(4) = 2, so the blur is 4px.
        val preScaledBlur = blurPx / avgScale
        if (cachedBlurPx != preScaledBlur) {
            cachedBlurPx = preScaledBlur
            // BlurMaskFilter needs a positive radius, so a zero or negative blur leaves the paint
            // with no mask filter, giving a hard-edged fill.
            cachedMaskFilter =
                if (preScaledBlur > 0f) BlurMaskFilter(preScaledBlur, BlurMaskFilter.Blur.NORMAL) else null
        }

        val outline = shape.createOutline_Pq9zytI(drawScope.size, drawScope.layoutDirection, density)
        val androidPaint = (paint as qc.l_2).e as Paint
        androidPaint.color = I_2.B(color)
        androidPaint.maskFilter = cachedMaskFilter

        val canvas = drawScope.Z().d()
        // save and restore keep the shadow translation from moving the content drawn afterwards.
        canvas.save()
        canvas.translate(rotatedOffX, rotatedOffY)
        when (outline) {
            is C_2 -> canvas.drawRect(outline.a, paint)
            is D_2 -> {
                val rr = outline.a
                // The corner radii are packed in one Long as two float bit patterns: x is in the
                // high 32 bits and y in the low 32 bits.
                val radiusX = Float.fromBits((rr.e shr 32).toInt())
                val radiusY = Float.fromBits((rr.e and 0xFFFFFFFFL).toInt())
                b_2.a(canvas).drawRoundRect(
                    rr.a, rr.b, rr.c_4, rr.d, radiusX, radiusY,
                    (paint as qc.l_2).e as Paint
                )
            }
            is B_2 -> canvas.drawPath(outline.a, paint)
        }
        canvas.restore()

        drawScope.k0()
    }
}
