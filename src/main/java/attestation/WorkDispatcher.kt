/*
 * Runs the module's work off the bridge thread and settles its promise: the block's result
 * resolves it, an AttestationException rejects it with its own code, any other failure with
 * E_ATTESTATION_FAILED. Key generation and integrity tokens each have their own executor.
 */
package attestation

import com.facebook.react.bridge.Promise
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WorkDispatcher {
    val defaultExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val keyExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val tokenExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(promise: Promise, block: () -> Any?) = executeOn(defaultExecutor, promise, block)

    fun executeOn(executor: ExecutorService, promise: Promise, block: () -> Any?) {
        executor.execute {
            try {
                promise.resolve(block())
            } catch (error: AttestationException) {
                promise.reject(error.code, error.message, error)
            } catch (error: Throwable) {
                promise.reject(GENERAL_ERROR, error.message ?: error.toString(), error)
            }
        }
    }

    companion object {
        const val GENERAL_ERROR = "E_ATTESTATION_FAILED"
    }
}
