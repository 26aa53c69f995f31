/*
 * Assembles the effect handler list for a FlowViewModel in a fixed order: eleven built-in handlers
 * first, then any caller-supplied functions adapted to the EffectHandler interface. The flow key,
 * text resolver, state handler, media fetch service and cache repository come from the same args
 * the view model was built with. Every handler that takes a scope receives the single scope
 * derived from the view model.
 */
package com.selnodex.ui.internal.ui

import androidx.lifecycle.a0_2

import com.selnodex.ui.internal.store.AnalyticsEffectHandler
import com.selnodex.ui.internal.store.ConfigEffectHandler
import com.selnodex.ui.internal.store.DataLoadingEffectHandler
import com.selnodex.ui.internal.store.Effect
import com.selnodex.ui.internal.store.EffectHandler
import com.selnodex.ui.internal.store.EventDispatcherEffectHandler
import com.selnodex.ui.internal.store.FocusLossVerifier
import com.selnodex.ui.internal.store.JsEffectHandler
import com.selnodex.ui.internal.store.ListenerEffectHandler
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.store.ObserverModeEffectHandler
import com.selnodex.ui.internal.store.PurchaseEffectHandler
import com.selnodex.ui.internal.store.TimerCallbackScheduler
import com.selnodex.ui.internal.store.TimerEffectHandler

/**
 * Builds the effect handlers for [vm], followed by the handlers produced by
 * [FlowViewModelArgs.extraEffectHandlerFactory], if any.
 */
internal fun buildEffectHandlers(
    vm: FlowViewModel,
    args: FlowViewModelArgs,
): List<EffectHandler> {
    // This one scope object is shared by every scope-taking handler below and is also passed to
    // the extra handler factory.
    val scope = a0_2.j(vm)
    return buildList {
        add(
            JsEffectHandler(
                scope = scope,
                stateHandler = args.stateHandler,
            )
        )
        // The activity provider and listener are wrapped in lambdas, so they are read from vm at
        // the moment of use, not captured once. This means later reassignment of
        // vm.activityProvider or vm.contextAwareListener is seen, and a null provider yields null
        // rather than failing.
        add(
            PurchaseEffectHandler(
                scope = scope,
                flowKey = args.flowKey,
                activityProvider = { vm.activityProvider?.invoke() },
                contextAwareListener = { vm.contextAwareListener },
            )
        )
        add(
            ObserverModeEffectHandler(
                scope = scope,
                flowKey = args.flowKey,
            )
        )
        add(
            DataLoadingEffectHandler(
                scope = scope,
                flowKey = args.flowKey,
                mediaFetchService = args.mediaFetchService,
            )
        )
        add(
            ListenerEffectHandler(
                contextAwareListener = { vm.contextAwareListener },
            )
        )
        // Unlike the listener, the event dispatcher is read once here, when the list is built.
        add(
            EventDispatcherEffectHandler(
                eventDispatcher = vm.eventDispatcher,
            )
        )
        add(
            ConfigEffectHandler(
                textResolver = args.textResolver,
            )
        )
        add(
            AnalyticsEffectHandler(
                flowKey = args.flowKey,
            )
        )
        add(
            TimerEffectHandler(
                cacheRepository = args.cacheRepository,
            )
        )
        add(
            TimerCallbackScheduler(
                scope = scope,
            )
        )
        add(
            FocusLossVerifier(
                scope = scope,
            )
        )
        // A null factory contributes nothing through orEmpty. Otherwise each returned function f
        // is wrapped in an anonymous EffectHandler that forwards the effect and dispatch
        // unchanged. These wrapped handlers always come after the eleven built-in ones.
        addAll(
            args.extraEffectHandlerFactory?.invoke(scope).orEmpty().map { f ->
                object : EffectHandler {
                    override fun handle(effect: Effect, dispatch: (Message) -> Unit) {
                        f.invoke(effect, dispatch)
                    }
                }
            }
        )
    }
}
