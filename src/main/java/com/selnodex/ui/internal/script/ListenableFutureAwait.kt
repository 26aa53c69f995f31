/*
 * Suspends a coroutine until a Guava ListenableFuture completes, then resumes it with the future's
 * value or exception; cancelling the coroutine cancels the future without interrupting it.
 */
package com.selnodex.ui.internal.script

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T : Any?> ListenableFuture<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->
        this.addListener({
            try {
                continuation.resume(get())
            } catch (e: ExecutionException) {
                // Unwraps ExecutionException so callers see the future's own failure.
                continuation.resumeWithException(e.cause ?: e)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }, Executor { it.run() })
        continuation.invokeOnCancellation {
            cancel(false)
        }
    }
}
