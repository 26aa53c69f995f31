/*
 * Measures the single child with the incoming constraints and reports the child's own size as this
 * node's size. It then places the child shifted by offsetX and offsetY, which are turned into
 * pixels during measurement.
 */
package com.selnodex.ui.internal.ui

import I1.J_2
import I1.L_2
import I1.M_2
import I1.X_2

import K1.z_2

import androidx.compose.ui.Modifier

import h2.f_2

internal class StaticOffsetNode(
    var offsetX: f_2,
    var offsetY: f_2
) : Modifier.Node(), z_2 {

    override fun onLayoutDirectionChange() {}

    override fun onDensityChange() {}

    override fun M_2.measure(measurable: J_2, constraints: Long): L_2 {
        val placeable = measurable.R(constraints)

        // The offsets are read here rather than cached, so values copied in by the element take
        // effect at the next measurement.
        val offX = u(offsetX)
        val offY = u(offsetY)

        return M_2.A(
            this,
            placeable.c_4,
            placeable.d
        ) {
            X_2.g(this, placeable, offX, offY)
        }
    }

}
