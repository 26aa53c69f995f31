/*
 * Creates a FlowViewModel from the stored FlowViewModelArgs and attaches its effect handlers. Any
 * other requested class is rejected with IllegalArgumentException.
 */
package com.selnodex.ui.internal.ui

import androidx.lifecycle.g0_2
import androidx.lifecycle.i0_2

public class FlowViewModelFactory(private val vmArgs: FlowViewModelArgs) :
    i0_2 {

    override fun <T : g0_2> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FlowViewModel::class.java)) {
            return FlowViewModel(
                vmArgs.flowKey,
                vmArgs.isObserverMode,
                vmArgs.textResolver,
                vmArgs.stateHandler
            ).apply {
                // The handlers are built after construction because their lambdas read properties
                // of this very instance.
                effectHandlers = buildEffectHandlers(this, vmArgs)
            } as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
