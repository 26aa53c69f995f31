/*
 * Chooses at composition which child element to render: the first case whose conditions are met
 * under the adaptive root scope, or the default when none match. With no cases, the default
 * renders directly in a plain Box and no conditions are evaluated.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selnodex.internal.utils.InternalSelnodexApi
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.AdaptiveRootBox
import com.selnodex.ui.internal.ui.attributes.Condition
import com.selnodex.ui.internal.ui.attributes.Transition
import com.selnodex.ui.internal.ui.attributes.evaluateAll

@InternalSelnodexApi
class SwitchElement(
    internal val cases: List<Case>,
    internal val default: UIElement,
    internal val transition: Transition?,
    override val baseProps: BaseProps,
) : UIElement {

    override fun toComposable(dispatch: (Message) -> Unit, modifier: Modifier) = @Composable {
        if (cases.isEmpty()) Box(modifier) { default.render(dispatch) }
        else AdaptiveRootBox(modifier) { scope ->
            val index = cases.indexOfFirst {
                // Cases are checked in list order, so an earlier match wins even if later cases
                // also match.
                it.condition.evaluateAll(scope)
            }

            // The variant index, -1 if nothing matched, is passed with the optional transition
            // when switching content.
            AdaptiveVariant(
                index = index,
                transition = transition,
            ) { i ->
                // No matching case (index -1) falls back to the default element
                (cases.getOrNull(i)?.content ?: default)
                    .render(dispatch)
            }
        }
    }

    class Case(val condition: List<Condition>, val content: UIElement)
}
