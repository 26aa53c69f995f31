/*
 * Reads the view model's current product items, or an empty map when state or products are null.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.models.SelnodexPaywallProduct

private class DerivedProductsSource(
    private val viewModel: FlowViewModel,
) : () -> Map<String, SelnodexPaywallProduct> {

    override fun invoke(): Map<String, SelnodexPaywallProduct> =
        viewModel.state?.products?.items ?: emptyMap()
}
