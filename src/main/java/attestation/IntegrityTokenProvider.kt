/*
 * Play Integrity calls made from the module's worker threads: each waits for its task, and an
 * integrity failure comes out as the StandardIntegrityException that the task failed with.
 */
package attestation

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.StandardIntegrityException
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenRequest
import com.google.android.play.core.integrity.model.StandardIntegrityErrorCode
import java.lang.reflect.Modifier
import java.util.concurrent.ExecutionException

object IntegrityTokenProvider {
    fun fetchToken(provider: StandardIntegrityTokenProvider, requestHash: String): String =
        await(provider.request(StandardIntegrityTokenRequest.builder().setRequestHash(requestHash).build()))
            .token()

    /** The code is E_INTEGRITY_ followed by the error's name, such as E_INTEGRITY_NETWORK_ERROR. */
    fun toAttestationException(error: StandardIntegrityException): AttestationException {
        val name = StandardIntegrityErrorCode::class.java.fields.firstOrNull {
            Modifier.isStatic(it.modifiers) && it.type == Int::class.javaPrimitiveType &&
                it.getInt(null) == error.errorCode
        }?.name ?: error.errorCode.toString()
        return AttestationException("E_INTEGRITY_$name", error.message ?: name, error)
    }

    internal fun <T> await(task: Task<T>): T = try {
        Tasks.await(task)
    } catch (error: ExecutionException) {
        throw error.cause ?: error
    }
}
