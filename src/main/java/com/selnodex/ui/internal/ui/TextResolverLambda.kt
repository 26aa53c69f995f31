/*
 * Resolves a StringId to display text by giving the view model the current texts, products and
 * assets maps from three State holders.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.text.StringId
import com.selnodex.ui.internal.text.StringWrapper
import com.selnodex.ui.internal.ui.element.BaseTextElement
import com.selnodex.models.SelnodexPaywallProduct

private class TextResolverLambda(
    private val viewModel: FlowViewModel,
    private val derivedTexts: State<Map<String, SelnodexUI.FlowConfiguration.TextItem>>,
    private val derivedProducts: State<Map<String, SelnodexPaywallProduct>>,
    private val derivedAssets: State<Map<String, SelnodexUI.FlowConfiguration.Asset>>,
) {

    /**
     * Each State's value is read inside this composable call, so the surrounding composition
     * subscribes to all three and reruns the resolution when any map changes.
     */
    @Composable
    operator fun invoke(
        stringId: StringId,
        attributes: BaseTextElement.Attributes?,
    ): StringWrapper? = viewModel.resolveTextWith(
        stringId,
        attributes,
        derivedTexts.value,
        derivedProducts.value,
        derivedAssets.value,
    )
}
