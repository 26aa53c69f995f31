/*
 * Exposes hardware-backed key attestation, request signing and Play Integrity tokens to React
 * Native as promise-based methods, each handing a block and its promise to the shared dispatcher.
 * Keys follow a fixed sequence: generateKeyAndAttest creates and attests a key under a random
 * alias, commitKey records that alias under the "key_id" preference, and sign uses it. getKeyId,
 * clearKey and sign remove the recorded alias once its key is gone. requestToken depends on
 * prepareIntegrityToken having first stored a provider and a project number on the coordinator's
 * token provider.
 */
package co.valvivel.attestation

import attestation.AttestationCoordinator
import attestation.AttestationException
import attestation.IntegrityTokenProvider
import attestation.JwsSigner
import attestation.WorkDispatcher

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.integrity.StandardIntegrityException

import android.content.pm.PackageManager
import android.os.SystemClock

import java.security.MessageDigest
import java.security.PrivateKey
import java.util.Base64
import java.util.UUID

class AttestationModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Holds the context, attestor, signer, preference store and token provider; every React method
     * below reads from it, so its state persists across calls.
     */
    private val coordinator = AttestationCoordinator(reactContext)

    private val dispatcher = WorkDispatcher()

    /**
     * JavaScript reaches this module under the NAME constant.
     */
    override fun getName(): String = NAME

    /**
     * shutdownNow also interrupts tasks that are already running, not just queued ones.
     */
    override fun invalidate() {
        // Stop every executor, dropping any queued work.
        dispatcher.defaultExecutor.shutdownNow()
        dispatcher.keyExecutor.shutdownNow()
        dispatcher.tokenExecutor.shutdownNow()
        super.invalidate()
    }

    @ReactMethod
    fun isSupported(promise: Promise) {
        dispatcher.execute(promise) {
            // Needs Google Play services and a hardware-backed keystore.
            val playServicesAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(coordinator.context) == ConnectionResult.SUCCESS
            val hardwareKeystoreAvailable = coordinator.context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_HARDWARE_KEYSTORE)
            // Resolves true only when both checks pass, so a device with Play services but no
            // hardware keystore feature gives false.
            playServicesAvailable && hardwareKeystoreAvailable
        }
    }

    @ReactMethod
    fun generateKeyAndAttest(nonce: String, promise: Promise) {
        // The new key is not recorded here; the caller must pass the returned keyId to commitKey
        // before getKeyId, clearKey or the stored alias see it.
        dispatcher.executeOn(dispatcher.keyExecutor, promise) {
            // Each attempt uses a fresh alias; the nonce is the attestation challenge.
            val alias = UUID.randomUUID().toString()
            val attested = try {
                coordinator.attestor.attest(
                    alias = alias,
                    challenge = nonce.toByteArray(Charsets.UTF_8),
                )
            } catch (error: Throwable) {
                // A failed attestation leaves no key behind.
                coordinator.attestor.delete(alias)
                // Rethrows the original error, so the caller sees why attestation failed and not
                // the result of the cleanup.
                throw error
            }

            // Copies each certificate string into a React array, keeping the order the attestor
            // returned.
            val chain = Arguments.createArray()
            attested.certChain.forEach(chain::pushString)

            Arguments.createMap().apply {
                putString("keyId", attested.keyId)
                putString("publicKey", attested.publicKey)
                putArray("attestationCertChain", chain)
            }
        }
    }

    @ReactMethod
    fun commitKey(keyId: String, promise: Promise) {
        dispatcher.execute(promise) {
            val stored = coordinator.preferences.prefs.value
            val signer = coordinator.signer

            if (!signer.exists(keyId)) {
                // Refuse to commit an alias that has no key behind it.
                throw AttestationException(
                    "E_ATTESTATION_KEY_NOT_FOUND",
                    "No key to commit for alias $keyId",
                    null,
                )
            }

            // Store the new alias and delete the key the previous one pointed at,
            // unless it is the same alias.
            val previous = stored.getString("key_id", null)
            // The new alias is written before the old key is deleted, so if that delete throws,
            // the stored alias already names the new key.
            stored.edit().putString("key_id", keyId).commit()
            // Committing the alias that is already stored keeps its key, so calling commitKey
            // twice with one alias deletes nothing.
            if (previous != null && previous != keyId) {
                signer.delete(previous)
            }
            null
        }
    }

    @ReactMethod
    fun clearKey(promise: Promise) {
        dispatcher.execute(promise) {
            val prefs = coordinator.preferences.prefs
            val keyId = prefs.value.getString("key_id", null)
            if (keyId != null) {
                coordinator.signer.delete(keyId)
            }
            // The preference is removed even when no alias was stored, so clearKey can be called
            // repeatedly and resolves null each time.
            prefs.value.edit().remove("key_id").commit()
            null
        }
    }

    @ReactMethod
    fun getKeyId(promise: Promise) {
        dispatcher.execute(promise) {
            val prefs = coordinator.preferences.prefs
            val keyId = prefs.value.getString("key_id", null)
                ?: return@execute null
            // Resolves null when nothing is stored, and returns the stored alias only while the
            // signer still has its key.
            if (coordinator.signer.exists(keyId)) {
                return@execute keyId
            }
            // The stored alias has no key left in the keystore: forget it.
            prefs.value.edit().remove("key_id").commit()
            null
        }
    }

    @ReactMethod
    fun prepareIntegrityToken(cloudProjectNumber: String, promise: Promise) {
        dispatcher.executeOn(dispatcher.tokenExecutor, promise) {
            // For example, "12345" parses to 12345, while an empty or non-numeric string such as
            // "12a" fails here before any provider is built.
            val projectNumber = cloudProjectNumber.toLongOrNull()
                ?: throw AttestationException(
                    "E_ATTESTATION_NOT_CONFIGURED",
                    "Cloud project number is missing or not numeric",
                    null,
                )
            val tokenProvider = coordinator.tokenProvider
            // Both values stay on the shared token provider: requestToken reads the provider, and
            // needs the number to rebuild it.
            tokenProvider.projectNumber = projectNumber
            tokenProvider.provider = tokenProvider.createProvider(projectNumber)
            null
        }
    }

    @ReactMethod
    fun requestToken(nonce: String, promise: Promise) {
        // Token work runs on its own executor, apart from signing.
        dispatcher.executeOn(dispatcher.tokenExecutor, promise) {
            val tokenProvider = coordinator.tokenProvider

            // The request hash is the SHA-256 of the nonce, base64url without padding.
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(nonce.toByteArray(Charsets.UTF_8))
            // SHA-256 yields 32 bytes, which encode to 43 base64url characters with no trailing
            // '='.
            val requestHash = Base64.getUrlEncoder().withoutPadding().encodeToString(digest)

            val provider = tokenProvider.provider
                ?: throw AttestationException(
                    "E_ATTESTATION_PROVIDER_NOT_PREPARED",
                    "prepareIntegrityToken must run before requestToken",
                    null,
                )
            try {
                IntegrityTokenProvider.fetchToken(provider, requestHash)
            } catch (error: StandardIntegrityException) {
                // -19: the provider is no longer valid; build a new one and retry once.
                if (error.errorCode != -19) {
                    // Any other integrity error is converted and rejects at once, without a retry.
                    throw IntegrityTokenProvider.toAttestationException(error)
                }
                val projectNumber = tokenProvider.projectNumber
                    ?: throw AttestationException(
                        "E_ATTESTATION_PROVIDER_NOT_PREPARED",
                        "Cannot re-prepare an integrity token provider without a cloud project number",
                        error,
                    )
                try {
                    val refreshed = tokenProvider.createProvider(projectNumber)
                    // The new provider replaces the stored one before the fetch, so later requests
                    // reuse it even if this fetch fails.
                    tokenProvider.provider = refreshed
                    IntegrityTokenProvider.fetchToken(refreshed, requestHash)
                } catch (retryError: StandardIntegrityException) {
                    // A second failure is converted and rejected whatever its code; there is no
                    // further retry.
                    throw IntegrityTokenProvider.toAttestationException(retryError)
                }
            }
        }
    }

    @ReactMethod
    fun sign(
        keyId: String,
        subject: String,
        operationName: String,
        variablesJson: String,
        nonce: String,
        timestamp: Double,
        expiresInSeconds: Double,
        promise: Promise,
    ) {
        // Read on the calling thread before the work is handed off, so the gap to startedNs
        // measures how long the request waited.
        val enqueuedNs = SystemClock.elapsedRealtimeNanos()

        dispatcher.execute(promise) {
            val startedNs = SystemClock.elapsedRealtimeNanos()
            val signer = coordinator.signer

            // Reuse the cached key handle when it belongs to this alias.
            val cached = signer.cachedKey?.takeIf { it.first == keyId }
            val privateKey = if (cached != null) {
                cached.second
            } else {
                // No password is passed. A missing alias, or an entry that is not a private key,
                // yields null, drops the stored alias if it names this one, and raises the
                // not-found error.
                val key = signer.keyStore().getKey(keyId, null) as? PrivateKey
                    ?: run {
                        val prefs = coordinator.preferences.prefs.value
                        if (prefs.getString("key_id", null) == keyId) {
                            prefs.edit().remove("key_id").commit()
                        }
                        throw AttestationException(
                            "E_ATTESTATION_KEY_NOT_FOUND",
                            "No enrolled key for alias $keyId",
                            null,
                        )
                    }
                signer.cachedKey = keyId to key
                key
            }

            val token = try {
                // Its result becomes the token field, and any Exception it throws is handled
                // below; the JavaScript doubles are truncated first, so a timestamp of 12.9
                // becomes 12.
                JwsSigner.sign(
                    privateKey,
                    keyId,
                    AttestationCoordinator.buildPayload(
                        subject = subject,
                        timestamp = timestamp.toLong(),
                        expiresInSeconds = expiresInSeconds.toLong(),
                        operationName = operationName,
                        variablesJson = variablesJson,
                        nonce = nonce,
                    ),
                )
            } catch (error: Exception) {
                // If checking the keystore itself throws, getOrDefault(false) treats the key as
                // present, so the error is reported as a signing failure and nothing is deleted.
                val keyMissing = runCatching {
                    !coordinator.signer.keyStore().containsAlias(keyId)
                }.getOrDefault(false)
                if (!keyMissing) {
                    throw AttestationException(
                        "E_ATTESTATION_SIGNING_FAILED",
                        "Could not sign the request",
                        error,
                    )
                }
                // The key is gone from the keystore: delete it and drop the stored
                // alias if it still points at it.
                coordinator.signer.delete(keyId)
                // The preference is cleared only while it still names this alias, so a different
                // key committed since is left alone.
                if (coordinator.preferences.prefs.value
                        .getString("key_id", null) == keyId
                ) {
                    coordinator.preferences.prefs.value
                        .edit()
                        .remove("key_id")
                        .commit()
                }
                throw AttestationException(
                    "E_ATTESTATION_KEY_NOT_FOUND",
                    "The enrolled key is no longer in the keystore",
                    error,
                )
            }

            Arguments.createMap().apply {
                putString("token", token)
                // For example, enqueued at 5,000,000 ns and started at 8,500,000 ns gives queuedMs
                // 3.5; signMs covers the key lookup and token creation.
                putDouble("queuedMs", (startedNs - enqueuedNs) / 1_000_000.0)
                putDouble("signMs", (SystemClock.elapsedRealtimeNanos() - startedNs) / 1_000_000.0)
            }
        }
    }

    companion object {
        const val NAME = "AttestationModule"
    }
}
