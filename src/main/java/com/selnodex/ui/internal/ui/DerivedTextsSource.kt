/*
 * Reads the view model's current text items, or an empty map when state or texts are null.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.SelnodexUI

private class DerivedTextsSource(
    private val viewModel: FlowViewModel,
) : () -> Map<String, SelnodexUI.FlowConfiguration.TextItem> {

    override fun invoke(): Map<String, SelnodexUI.FlowConfiguration.TextItem> =
        viewModel.state?.texts?.items ?: emptyMap()
}
