/*
 * Wraps an asset-map State as a plain function, so each call reads the state's current value.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.SelnodexUI
import androidx.compose.runtime.State

private class DerivedAssetsValue(
    private val derivedAssets: State<Map<String, SelnodexUI.FlowConfiguration.Asset>>,
) : () -> Map<String, SelnodexUI.FlowConfiguration.Asset> {

    override fun invoke(): Map<String, SelnodexUI.FlowConfiguration.Asset> = derivedAssets.value
}
