/*
 * Reads the scroll command from view model UI state, null when state or ui is null.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.ScrollCommand

private class DerivedScrollCommandSource(
    private val viewModel: FlowViewModel,
) : () -> ScrollCommand? {

    override fun invoke(): ScrollCommand? = viewModel.state?.ui?.scrollCommand
}
