package com.selnodex.ui.internal.ui

// Predicate for the IME-hide wait in [focusRequestImeWait]: passes once the IME is hidden.
internal suspend fun focusRequestImeCheck(imeVisible: Boolean): Boolean = !imeVisible
