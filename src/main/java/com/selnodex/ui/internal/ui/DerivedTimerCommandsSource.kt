/*
 * Reads the timer commands map from view model UI state, empty when state, ui or the map is null.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.TimerSetCommand

private class DerivedTimerCommandsSource(
    private val viewModel: FlowViewModel,
) : () -> Map<String, TimerSetCommand> {

    override fun invoke(): Map<String, TimerSetCommand> =
        viewModel.state?.ui?.timerCommands ?: emptyMap()
}
