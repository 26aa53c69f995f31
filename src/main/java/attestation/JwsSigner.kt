/*
 * The attestation module's request signer: makes a compact JWS (ES256) of the payload with the
 * enrolled private key, its header carrying the key id as "kid".
 */
package attestation

import org.json.JSONObject
import java.math.BigInteger
import java.security.PrivateKey
import java.security.Signature
import java.util.Base64

object JwsSigner {
    @JvmStatic
    fun sign(privateKey: PrivateKey, keyId: String, payload: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = JSONObject().put("alg", "ES256").put("typ", "JWT").put("kid", keyId).toString()
        val signingInput = encoder.encodeToString(header.toByteArray(Charsets.UTF_8)) + "." +
            encoder.encodeToString(payload.toByteArray(Charsets.UTF_8))
        val der = Signature.getInstance("SHA256withECDSA").run {
            initSign(privateKey)
            update(signingInput.toByteArray(Charsets.US_ASCII))
            sign()
        }
        return signingInput + "." + encoder.encodeToString(derToJose(der))
    }

    /** JWS wants r and s as two 32-byte numbers, where the keystore signs in DER. */
    private fun derToJose(der: ByteArray): ByteArray {
        var offset = if (der[1].toInt() and 0x80 != 0) 3 else 2
        val out = ByteArray(64)
        for (half in 0..1) {
            val length = der[offset + 1].toInt()
            val value = BigInteger(1, der.copyOfRange(offset + 2, offset + 2 + length)).toByteArray()
            val trimmed = if (value.size > 32) value.copyOfRange(value.size - 32, value.size) else value
            System.arraycopy(trimmed, 0, out, half * 32 + 32 - trimmed.size, trimmed.size)
            offset += 2 + length
        }
        return out
    }
}
