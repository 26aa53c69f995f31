/*
 * Shows the navigator's current screen and, when that screen changes, either switches at once or
 * animates the old and new screens together while publishing lifecycle phases. The composable
 * reads the entry, screen bundle, navigator config, content alignment and event dispatcher from
 * composition locals. It keeps the previous and current entries in remembered state and treats a
 * new screenInstanceId as a screen change. For each change, a LaunchedEffect publishes the WILL
 * and then the DID disappear/appear phases, and dispatches any actions from resolveScreenLifecycle
 * as Message.ActionsRequested. It then clears the previous entry, so only one screen is left in
 * the Box.
 */
package com.selnodex.ui.internal.ui.element

import L1.q0_2
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ZIndexElement
import com.selnodex.internal.utils.InternalSelnodexApi
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.LifecycleEvent
import com.selnodex.ui.internal.ui.NavigationEntry
import com.selnodex.ui.internal.ui.applyAnimations
import com.selnodex.ui.internal.ui.localNavigatorConfig
import com.selnodex.ui.internal.ui.localNavigatorEntry
import com.selnodex.ui.internal.ui.localScreenBundle
import com.selnodex.ui.internal.ui.localScreenInstance
import com.selnodex.ui.internal.ui.renderScreen
import com.selnodex.ui.internal.ui.resolveScreenLifecycle
import com.selnodex.ui.internal.ui.totalDurationMillis
import com.selnodex.ui.internal.ui.attributes.ScreenTransition
import com.selnodex.ui.internal.ui.attributes.localContentAlignment
import com.selnodex.ui.internal.ui.event.LifecyclePhase
import com.selnodex.ui.internal.ui.event.localEventDispatcher
import com.selnodex.ui.internal.utils.getRtlAware
import h2.m_2
import kotlinx.coroutines.delay
import m1.d_2
import m1.q
import m1.s_2

/**
 * UI element with no children of its own; it draws whichever screen the surrounding navigator
 * currently supplies through localNavigatorEntry.
 */
@InternalSelnodexApi
class ScreenHolderElement(
    override val baseProps: BaseProps,
) : UIElement {

    /**
     * Returns a composable whose remembered state survives recompositions, so a change of entry is
     * noticed by comparing against the entry seen in the last composition.
     */
    override fun toComposable(
        dispatch: (Message) -> Unit,
        modifier: s_2,
    ): @Composable (() -> Unit) = {
        val alignment = d_2.c
        val entry = localNavigatorEntry.current
        val screenBundle = localScreenBundle.current
        val config = localNavigatorConfig.current
        val contentAlignment = localContentAlignment.current
        val dispatcher = localEventDispatcher.current

        var previousEntry by remember { mutableStateOf<NavigationEntry?>(null) }
        // Currently displayed entry; a transition starts only when the incoming entry's
        // screenInstanceId differs from it.
        var currentEntry by remember { mutableStateOf(entry) }
        // True while a transition plays; cleared once it finishes or when no animation applies.
        var isTransitioning by remember { mutableStateOf(false) }

        if (entry.screenInstanceId != currentEntry.screenInstanceId) {
            // The screen being replaced is kept so it can still be drawn and receive disappear
            // events.
            previousEntry = currentEntry
            // The decision is made from the old entry, the new entry and the config, and is taken
            // at the moment of the change; it is not recomputed on later recompositions.
            isTransitioning = shouldPlayTransition(currentEntry, entry, config)
            currentEntry = entry
        }

        val outgoingEntry: NavigationEntry? = previousEntry
        val isRtl = q0_2.n.current == m_2.Rtl
        val transitionId = currentEntry.transitionId
        val transition: ScreenTransition? = if (transitionId != null && config != null) {
            // The transition is looked up by the incoming entry's transitionId, so the new screen
            // chooses the animation for both screens; the RTL flag lets the lookup pick a
            // direction-aware variant.
            config.transitions.getRtlAware(transitionId, isRtl)
        } else {
            null
        }

        // Lifecycle events are dispatched once per screen change, keyed on the current screen instance.
        if (isTransitioning && transition != null && outgoingEntry != null) {
            // The wait covers whichever side runs longer; for example, an outgoing animation of
            // 300 ms and an incoming one of 450 ms give 450 ms.
            val durationMs = maxOf(
                transition.outgoing.totalDurationMillis(),
                transition.incoming.totalDurationMillis(),
            )
            // Keyed on the incoming instance, so a further screen change during the delay cancels
            // this coroutine and starts a new one; the cancelled run never publishes its DID
            // phases or clears the transition state.
            LaunchedEffect(currentEntry.screenInstanceId) {
                dispatcher.publishLifecycle(
                    LifecyclePhase.WILL_DISAPPEAR,
                    outgoingEntry.screenInstanceId,
                    outgoingEntry.transitionId,
                    outgoingEntry.epoch,
                )
                dispatcher.publishLifecycle(
                    LifecyclePhase.WILL_APPEAR,
                    currentEntry.screenInstanceId,
                    currentEntry.transitionId,
                    currentEntry.epoch,
                )
                // Actions are resolved only when a navigator config exists; the phase events above
                // are published either way.
                if (config != null) {
                    resolveScreenLifecycle(
                        LifecycleEvent.WILL_DISAPPEAR, outgoingEntry, screenBundle, config,
                    )?.takeIf { it.isNotEmpty() }?.let { dispatch(Message.ActionsRequested(it, outgoingEntry)) }
                    resolveScreenLifecycle(
                        LifecycleEvent.WILL_APPEAR, currentEntry, screenBundle, config,
                    )?.takeIf { it.isNotEmpty() }?.let { dispatch(Message.ActionsRequested(it, currentEntry)) }
                }

                // With zero total duration, the DID phases follow the WILL phases with no wait.
                if (durationMs > 0L) delay(durationMs)

                dispatcher.publishLifecycle(
                    LifecyclePhase.DID_DISAPPEAR,
                    outgoingEntry.screenInstanceId,
                    outgoingEntry.transitionId,
                    outgoingEntry.epoch,
                )
                dispatcher.publishLifecycle(
                    LifecyclePhase.DID_APPEAR,
                    currentEntry.screenInstanceId,
                    currentEntry.transitionId,
                    currentEntry.epoch,
                )
                // Both DID phases are published first, and only then are their actions dispatched,
                // disappear before appear.
                if (config != null) {
                    resolveScreenLifecycle(
                        LifecycleEvent.DID_DISAPPEAR, outgoingEntry, screenBundle, config,
                    )?.takeIf { it.isNotEmpty() }?.let { dispatch(Message.ActionsRequested(it, outgoingEntry)) }
                    resolveScreenLifecycle(
                        LifecycleEvent.DID_APPEAR, currentEntry, screenBundle, config,
                    )?.takeIf { it.isNotEmpty() }?.let { dispatch(Message.ActionsRequested(it, currentEntry)) }
                }

                // Clearing both values ends the animated path: on the next composition only the
                // current screen is rendered.
                isTransitioning = false
                previousEntry = null
            }
        } else {
            // Reached when no transition was chosen, none was found for the transitionId, or there
            // is no outgoing screen; this keeps shouldAnimate false below.
            isTransitioning = false
            
            // Without an animation all lifecycle events fire right away.
            if (outgoingEntry != null) {
                // Skipped on the first composition, because previousEntry starts as null, so the
                // initial screen gets no lifecycle events from this element.
                LaunchedEffect(currentEntry.screenInstanceId) {
                    dispatcher.publishLifecycle(
                        LifecyclePhase.WILL_DISAPPEAR,
                        outgoingEntry.screenInstanceId,
                        outgoingEntry.transitionId,
                        outgoingEntry.epoch,
                    )
                    dispatcher.publishLifecycle(
                        LifecyclePhase.WILL_APPEAR,
                        currentEntry.screenInstanceId,
                        currentEntry.transitionId,
                        currentEntry.epoch,
                    )
                    if (config != null) {
                        resolveScreenLifecycle(
                            LifecycleEvent.WILL_DISAPPEAR, outgoingEntry, screenBundle, config,
                        )?.takeIf { it.isNotEmpty() }?.let {
                            dispatch(Message.ActionsRequested(it, outgoingEntry))
                        }
                        resolveScreenLifecycle(
                            LifecycleEvent.WILL_APPEAR, currentEntry, screenBundle, config,
                        )?.takeIf { it.isNotEmpty() }?.let {
                            dispatch(Message.ActionsRequested(it, currentEntry))
                        }
                    }
                    // Unlike the animated path, each DID phase here is followed directly by its
                    // own actions.
                    dispatcher.publishLifecycle(
                        LifecyclePhase.DID_DISAPPEAR,
                        outgoingEntry.screenInstanceId,
                        outgoingEntry.transitionId,
                        outgoingEntry.epoch,
                    )
                    if (config != null) {
                        resolveScreenLifecycle(
                            LifecycleEvent.DID_DISAPPEAR, outgoingEntry, screenBundle, config,
                        )?.takeIf { it.isNotEmpty() }?.let {
                            dispatch(Message.ActionsRequested(it, outgoingEntry))
                        }
                    }
                    dispatcher.publishLifecycle(
                        LifecyclePhase.DID_APPEAR,
                        currentEntry.screenInstanceId,
                        currentEntry.transitionId,
                        currentEntry.epoch,
                    )
                    if (config != null) {
                        resolveScreenLifecycle(
                            LifecycleEvent.DID_APPEAR, currentEntry, screenBundle, config,
                        )?.takeIf { it.isNotEmpty() }?.let {
                            dispatch(Message.ActionsRequested(it, currentEntry))
                        }
                    }
                    // Dropping the outgoing entry makes later recompositions see no pending screen
                    // change.
                    previousEntry = null
                }
            }
        }

        val shouldAnimate = isTransitioning && transition != null && previousEntry != null

        val screensToRender: List<Pair<NavigationEntry, s_2>> = if (shouldAnimate) {
            // Non-null is guaranteed by shouldAnimate, which already checked both transition and
            // previousEntry.
            val transitionValue = transition!!
            // The two z-indices are always opposite; with isIncomingOnTop true, the outgoing
            // screen gets 0 and the incoming gets 1, so the new screen is drawn above.
            val outgoingZ = if (transitionValue.isIncomingOnTop) 0f else 1f
            val incomingZ = if (transitionValue.isIncomingOnTop) 1f else 0f

            val baseModifier = androidx.compose.foundation.layout.c.c
            listOf(
                previousEntry!! to baseModifier.then(ZIndexElement(outgoingZ)).applyAnimations(transitionValue.outgoing),
                currentEntry to baseModifier.then(ZIndexElement(incomingZ)).applyAnimations(transitionValue.incoming),
            )
        } else {
            // Outside a transition only the current entry is drawn, with no z-index or animation
            // modifiers.
            listOf(currentEntry to q.a)
        }

        Box(modifier = modifier, contentAlignment = alignment) {
            // The list has either two items during an animation or one item outside it.
            screensToRender.forEach { (screenEntry, screenModifier) ->
                key(screenEntry.screenInstanceId, screenEntry.epoch) {
                    // The key ties each screen's composition to its instance and epoch, so the
                    // incoming screen keeps its state when the list shrinks from two items to one.
                    // A new epoch with the same instance id rebuilds the subtree without starting
                    // a transition.
                    Box(
                        modifier = screenModifier,
                        contentAlignment = contentAlignment,
                    ) {
                        // Each screen sees its own entry through localScreenInstance, so the
                        // outgoing screen still reads the outgoing entry while it animates.
                        CompositionLocalProvider(
                            localScreenInstance provides screenEntry,
                        ) {
                            renderScreen(screenEntry.screenType, screenBundle, dispatch)
                        }
                    }
                }
            }
        }
    }

}
