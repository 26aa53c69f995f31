/*
 * Reads the view model's current asset items, or an empty map when state or assets are null.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.SelnodexUI

private class DerivedAssetsSource(
    private val viewModel: FlowViewModel,
) : () -> Map<String, SelnodexUI.FlowConfiguration.Asset> {

    override fun invoke(): Map<String, SelnodexUI.FlowConfiguration.Asset> =
        viewModel.state?.assets?.items ?: emptyMap()
}
