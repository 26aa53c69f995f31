/*
 * Supplies an empty stack placeholder that measures no children and reports just the minimum
 * constraint size.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Layout

// Draws nothing and only takes the minimum size the constraints allow.
@Composable
private fun AbsentStackChild() {
    Layout { _, constraints ->
        layout(constraints.minWidth, constraints.minHeight) {}
    }
}
