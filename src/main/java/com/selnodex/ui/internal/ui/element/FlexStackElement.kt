/*
 * Renders one of two prebuilt stacks, horizontal or vertical, depending on a direction. With no
 * conditions the fixed direction picks the stack directly. Otherwise an adaptive root box
 * evaluates all conditions against its scope, and the chosen or opposite direction is passed, with
 * the optional transition, to AdaptiveVariant, whose content renders through RenderDirected.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable

import com.selnodex.internal.utils.InternalSelnodexApi
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.AdaptiveRootBox
import com.selnodex.ui.internal.ui.attributes.Condition
import com.selnodex.ui.internal.ui.attributes.Transition
import com.selnodex.ui.internal.ui.attributes.evaluateAll

import m1.q
import m1.s_2

/**
 * Stack laid out horizontally or vertically. Without conditions it uses [direction]; otherwise
 * it uses [direction] while all conditions hold and the opposite direction when they don't.
 */
@InternalSelnodexApi
internal class FlexStackElement(
    internal val condition: List<Condition>,
    internal val direction: FlexElement.Direction,
    internal val hStackElement: HStackElement,
    internal val vStackElement: VStackElement,
    internal val transition: Transition?,
    override val baseProps: BaseProps,
) : UIElement {

    @Composable
    private fun RenderDirected(
        direction: FlexElement.Direction,
        dispatch: (Message) -> Unit,
        modifier: s_2,
    ) {
        // Any direction other than the two handled renders nothing.
        when (direction) {
            // toComposable builds the stack's composable, and the trailing call invokes it at once
            // inside this composition.
            FlexElement.Direction.HORIZONTAL -> hStackElement.toComposable(dispatch, modifier)()
            FlexElement.Direction.VERTICAL -> vStackElement.toComposable(dispatch, modifier)()
            else -> {}
        }
    }

    override fun toComposable(
        dispatch: (Message) -> Unit,
        modifier: s_2,
    ): @Composable () -> Unit = {
        if (condition.isEmpty()) {
            // With a fixed layout no root box is created, so the caller's modifier goes straight
            // to the chosen stack.
            RenderDirected(direction, dispatch, modifier)
        } else {
            // The caller's modifier is attached to the root box, which is why the inner stack
            // receives q.a instead of it and the modifier is attached only once.
            AdaptiveRootBox(
                modifier = modifier,
            ) { scope ->
                AdaptiveVariant(
                    if (condition.evaluateAll(scope)) direction else direction.opposite,
                    transition,
                ) { dir ->
                    RenderDirected(dir, dispatch, q.a)
                }
            }
        }
    }
}
