/*
 * Holds paywall products by string key with their loading status; pending selections and sync flag
 * default empty and false.
 */
package com.selnodex.ui.internal.store

import com.selnodex.models.SelnodexPaywallProduct

internal data class ProductsState(
    val items: Map<String, SelnodexPaywallProduct>,
    val loadingStatus: LoadingStatus,
    val pendingSelectedProductIds: Set<String> = emptySet(),
    val syncedToScript: Boolean = false
)
