/*
 * Reads the current focus id from view model state, null if absent.
 */
package com.selnodex.ui.internal.ui

private class DerivedCurrentFocusIdSource(
    private val viewModel: FlowViewModel,
) : () -> String? {

    override fun invoke(): String? = viewModel.state?.ui?.currentFocusId
}
