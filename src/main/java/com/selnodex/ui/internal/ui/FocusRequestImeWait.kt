/*
 * Waits on the Compose IME visibility state and resumes the caller once focusRequestImeCheck
 * accepts a value.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

// Suspends until the IME is reported as hidden. snapshotFlow emits the current
// value first, so this returns at once if the IME is already hidden.
internal suspend fun focusRequestImeWait(imeVisible: State<Boolean>): Boolean {
    // Re-reads the value on each snapshot change and stops collecting after the first passing
    // value.
    return snapshotFlow { imeVisible.value }
        .first { focusRequestImeCheck(it) }
}
