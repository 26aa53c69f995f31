/*
 * Drives AttestationModule as created by the package, over the installed keystore and Play
 * services shadows, checking the results its promises settle with. It checks that a committed key
 * signs a verifiable token, that integrity tokens carry the request hash and project number, and
 * when isSupported is true. It also checks the rules for committing, losing and signing with keys,
 * and for preparing and retrying integrity token providers. Each call waits on a TestPromise.
 */
package co.valvivel.attestation

import android.content.pm.PackageManager
import co.valvivel.TestPromise
import co.valvivel.ValvivelPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.ShadowGoogleApiAvailability
import com.google.android.play.core.integrity.ShadowIntegrityManagerFactory
import com.google.android.play.core.integrity.model.StandardIntegrityErrorCode
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.AndroidKeyStoreStandIn
import java.io.ByteArrayInputStream
import java.security.KeyFactory
import java.security.KeyStore
import java.security.MessageDigest
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AttestationModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var module: AttestationModule

    @Before
    fun setUp() {
        // Every test starts with the keystore installed, Play services available and a hardware
        // keystore present, which is the state in which isSupported is true.
        AndroidKeyStoreStandIn.install()
        ShadowGoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_HARDWARE_KEYSTORE, true)
        // single fails the setup unless the package creates exactly one AttestationModule.
        module = ValvivelPackage().createNativeModules(BridgeReactContext(app))
            .filterIsInstance<AttestationModule>().single()
    }

    private fun call(block: (TestPromise) -> Unit) = TestPromise().also(block).await()

    private fun generate(nonce: String = "nonce") =
        call { module.generateKeyAndAttest(nonce, it) }.value as ReadableMap

    /**
     * Signs with fixed claims, a timestamp of 1,700,000,000 seconds and a lifetime of 300 seconds.
     */
    private fun sign(keyId: String) =
        call { module.sign(keyId, "user-1", "GetProfile", "{\"id\":7}", "n-1", 1_700_000_000.0, 300.0, it) }

    /**
     * A freshly loaded AndroidKeyStore instance, used to see which aliases the module left behind.
     */
    private fun keyStore() = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    @Test
    fun generatedAndCommittedKeySignsATokenThatVerifiesWithItsPublicKey() {
        val attested = generate()
        val keyId = attested.getString("keyId")!!
        // A null code means commitKey resolved.
        assertNull(call { module.commitKey(keyId, it) }.code)
        val token = sign(keyId).value as ReadableMap
        val (header, payload, signature) = token.getString("token")!!.split(".")
        val decoder = Base64.getUrlDecoder()
        // The JWS header names the signing key as kid.
        assertEquals(keyId, JSONObject(String(decoder.decode(header))).getString("kid"))
        assertEquals("GetProfile", JSONObject(String(decoder.decode(payload))).getString("operationName"))
        val publicKey = KeyFactory.getInstance("EC")
            .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(attested.getString("publicKey"))))
        // JwsSigner emits r and s as two 32-byte halves, so verification uses the P1363 form
        // rather than DER.
        val verifier = Signature.getInstance("SHA256withECDSAinP1363Format")
        verifier.initVerify(publicKey)
        verifier.update("$header.$payload".toByteArray())
        assertTrue(verifier.verify(decoder.decode(signature)))
        // The first certificate in the chain is the attested key's own, so its public key must
        // equal the one reported.
        val leaf = CertificateFactory.getInstance("X.509").generateCertificate(
            ByteArrayInputStream(Base64.getDecoder().decode(attested.getArray("attestationCertChain")!!.getString(0))))
        assertEquals(publicKey, leaf.publicKey)
    }

    @Test
    fun preparedProviderGivesATokenForTheRequestHash() {
        assertNull(call { module.prepareIntegrityToken("12345", it) }.code)
        val token = call { module.requestToken("nonce-1", it) }.value as String
        val claims = JSONObject(String(Base64.getUrlDecoder().decode(token)))
        // The expected request hash is the SHA-256 of the nonce, in Base64url without padding. For
        // example, "nonce-1" must match claims.requestHash.
        val hash = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest("nonce-1".toByteArray()))
        assertEquals(hash, claims.getString("requestHash"))
        // The string "12345" passed to prepareIntegrityToken reaches the provider as the number
        // 12345.
        assertEquals(12345L, claims.getLong("cloudProjectNumber"))
    }

    @Test
    fun isSupportedNeedsPlayServicesAndAHardwareKeystore() {
        assertEquals(true, call { module.isSupported(it) }.value)
        // Each condition is withdrawn in turn, and either one alone makes isSupported resolve
        // false.
        ShadowGoogleApiAvailability.setAvailability(ConnectionResult.SERVICE_MISSING)
        assertEquals(false, call { module.isSupported(it) }.value)
        ShadowGoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_HARDWARE_KEYSTORE, false)
        assertEquals(false, call { module.isSupported(it) }.value)
    }

    @Test
    fun keyRules() {
        // An alias that was never generated cannot be committed.
        assertEquals("E_ATTESTATION_KEY_NOT_FOUND", call { module.commitKey("unknown", it) }.code)

        val first = generate().getString("keyId")!!
        val second = generate().getString("keyId")!!
        // Committing a second key deletes the previously committed one from the keystore.
        call { module.commitKey(first, it) }
        call { module.commitKey(second, it) }
        assertFalse("old key deleted", keyStore().containsAlias(first))
        // Committing the alias that is already committed keeps its key.
        call { module.commitKey(second, it) }
        assertTrue("same alias kept", keyStore().containsAlias(second))
        assertEquals(second, call { module.getKeyId(it) }.value)

        // If the key disappears from the keystore, getKeyId resolves null and the stored key_id
        // preference is gone too.
        keyStore().deleteEntry(second)
        assertNull(call { module.getKeyId(it) }.value)
        assertNull(app.getSharedPreferences("attestation", 0).getString("key_id", null))

        // Signing with an alias whose key is gone is rejected with the same not-found code.
        assertEquals("E_ATTESTATION_KEY_NOT_FOUND", sign(second).code)
        call { module.clearKey(it) }
    }

    @Test
    fun integrityTokenRules() {
        // requestToken is refused until a provider has been prepared.
        assertEquals("E_ATTESTATION_PROVIDER_NOT_PREPARED", call { module.requestToken("n", it) }.code)
        assertEquals("E_ATTESTATION_NOT_CONFIGURED", call { module.prepareIntegrityToken("12a", it) }.code)

        call { module.prepareIntegrityToken("12345", it) }
        ShadowIntegrityManagerFactory.invalidateProviders()
        // After invalidation the module gets a token by retrying once, so the call still resolves
        // with a String.
        assertTrue("retried once", call { module.requestToken("n", it) }.value is String)

        ShadowIntegrityManagerFactory.invalidateProviders()
        ShadowIntegrityManagerFactory.failNextRequests(StandardIntegrityErrorCode.NETWORK_ERROR, 1)
        // The rejection code is E_INTEGRITY_ followed by the name of the
        // StandardIntegrityErrorCode field, as toAttestationException builds it.
        assertEquals("E_INTEGRITY_NETWORK_ERROR", call { module.requestToken("n", it) }.code)

        // A retry would succeed here, so the rejection shows that there was none.
        ShadowIntegrityManagerFactory.failNextRequests(StandardIntegrityErrorCode.TOO_MANY_REQUESTS, 1)
        assertEquals("E_INTEGRITY_TOO_MANY_REQUESTS", call { module.requestToken("n", it) }.code)
    }
}
