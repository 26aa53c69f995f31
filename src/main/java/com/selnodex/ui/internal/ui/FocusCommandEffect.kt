/*
 * Runs one focus command as a suspend sequence. When the command targets a focus id, it first
 * waits two frames and checks that the command is still current. It then hides the keyboard, waits
 * up to 500ms for the IME to close through focusRequestImeWait, clears focus and dispatches
 * FocusCommandConsumed.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.selnodex.ui.internal.store.FocusCommand
import com.selnodex.ui.internal.store.Message
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Commands with a null focusId skip the frame wait and the current-command check, so they always
 * reach consumption.
 */
private suspend fun focusCommandEffect(
    focusCommand: FocusCommand,
    viewModel: FlowViewModel,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    dispatch: (Message) -> Unit,
    imeVisible: State<Boolean>,
) {
    // Wait two frames, then drop the command if it has been superseded.
    if (focusCommand.focusId != null) {
        repeat(2) { withFrameNanos {} }
        val current = viewModel.state?.ui?.focusCommand
        // A superseded command returns here without dispatching FocusCommandConsumed.
        if (current != focusCommand) return // superseded
    }

    // 1) Dismiss the keyboard.
    keyboardController?.hide()
    // 2) Wait until the keyboard is hidden, or at most 500ms.
    withTimeoutOrNull(500L) { focusRequestImeWait(imeVisible) }
    // 3) Clear the current focus.
    focusManager.clearFocus()
    // 4) Mark the command as consumed.
    dispatch(Message.FocusCommandConsumed)
}
