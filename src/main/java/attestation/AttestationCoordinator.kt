/*
 * What AttestationModule works through: the key attestor and request signer over the Android
 * keystore, the preference store holding the committed alias, and the Play Integrity token
 * provider. Public keys and certificates are given as standard Base64 of their DER encoding.
 */
package attestation

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager.PrepareIntegrityTokenRequest
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider
import org.json.JSONObject
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.ECGenParameterSpec
import java.util.Base64

class AttestationCoordinator(val context: Context) {
    val attestor = KeyAttestor()
    val signer = RequestSigner()
    val preferences = AttestationPreferences(context)
    val tokenProvider = TokenProviderHolder(context)

    companion object {
        /** The JSON claims that the request signer signs. */
        fun buildPayload(
            subject: String,
            timestamp: Long,
            expiresInSeconds: Long,
            operationName: String,
            variablesJson: String,
            nonce: String,
        ): String = JSONObject()
            .put("sub", subject)
            .put("iat", timestamp)
            .put("expiresIn", expiresInSeconds)
            .put("operationName", operationName)
            .put("variables", variablesJson)
            .put("nonce", nonce)
            .toString()
    }
}

internal fun androidKeyStore(): KeyStore =
    KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }

internal fun deleteKey(alias: String) {
    val keyStore = androidKeyStore()
    if (keyStore.containsAlias(alias)) keyStore.deleteEntry(alias)
}

private const val ANDROID_KEYSTORE = "AndroidKeyStore"

class AttestationResult(val keyId: String, val publicKey: String, val certChain: List<String>)

class KeyAttestor {
    /** Generates an EC P-256 signing key under alias, attested with challenge. */
    fun attest(alias: String, challenge: ByteArray): AttestationResult {
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE)
        generator.initialize(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setAttestationChallenge(challenge)
                .build()
        )
        val keyPair = generator.generateKeyPair()
        val encoder = Base64.getEncoder()
        val chain = androidKeyStore().getCertificateChain(alias)
            ?: throw AttestationException("E_ATTESTATION_FAILED", "No certificate chain for $alias", null)
        return AttestationResult(
            keyId = alias,
            publicKey = encoder.encodeToString(keyPair.public.encoded),
            certChain = chain.map { encoder.encodeToString(it.encoded) },
        )
    }

    fun delete(alias: String) = deleteKey(alias)
}

class RequestSigner {
    /** The last key looked up for signing, with its alias. */
    var cachedKey: Pair<String, PrivateKey>? = null

    fun keyStore(): KeyStore = androidKeyStore()

    fun exists(alias: String): Boolean = keyStore().containsAlias(alias)

    fun delete(alias: String) {
        if (cachedKey?.first == alias) cachedKey = null
        deleteKey(alias)
    }
}

class AttestationPreferences(context: Context) {
    val prefs: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences("attestation", Context.MODE_PRIVATE)
    }
}

class TokenProviderHolder(private val context: Context) {
    var projectNumber: Long? = null
    var provider: StandardIntegrityTokenProvider? = null

    /** Prepares a Play Integrity token provider for the cloud project; blocks until it is ready. */
    fun createProvider(projectNumber: Long): StandardIntegrityTokenProvider =
        IntegrityTokenProvider.await(
            IntegrityManagerFactory.createStandard(context).prepareIntegrityToken(
                PrepareIntegrityTokenRequest.builder().setCloudProjectNumber(projectNumber).build()
            )
        )
}
