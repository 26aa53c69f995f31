/*
 * Adapts the view model's dispatch into a (Message) -> Unit value that callers can invoke
 * directly.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.Message

// Forwards each message to the view model.
private class DispatchFunction(
    private val viewModel: FlowViewModel,
) : (Message) -> Unit {
    override fun invoke(msg: Message) {
        viewModel.dispatch(msg)
    }
}
