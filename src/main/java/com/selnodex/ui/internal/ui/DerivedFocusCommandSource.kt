/*
 * Reads the focus command from view model UI state, null when any link is null.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.FocusCommand

private class DerivedFocusCommandSource(
    private val viewModel: FlowViewModel,
) : () -> FocusCommand? {

    override fun invoke(): FocusCommand? = viewModel.state?.ui?.focusCommand
}
