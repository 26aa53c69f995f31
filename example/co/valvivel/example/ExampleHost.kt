/*
 * Does the React Native host's part for the app's native modules, since React Native's JavaScript
 * runtime does not run on the JVM: under Robolectric it makes a ReactApplicationContext over the
 * application, takes the modules from the app's ReactPackage and calls their methods in the order
 * a JavaScript caller would, printing what each promise resolves or rejects with.
 * Run it with the README's start command.
 */
package co.valvivel.example

import android.app.Application
import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import android.os.Looper
import android.content.pm.PackageManager
import android.graphics.Color
import co.valvivel.ValvivelPackage
import co.valvivel.client.modules.layerimages.LayerImagesModule
import com.facebook.react.bridge.JavaOnlyMap
import standins.LayerServerStandIn
import java.io.File
import co.valvivel.attestation.AttestationModule
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.ShadowGoogleApiAvailability
import com.google.android.play.core.integrity.ShadowIntegrityManagerFactory
import standins.AndroidKeyStoreStandIn
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import co.valvivel.imagememorycache.ImageMemoryCacheModule
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.signature.ObjectKey
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.NativeModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Layer's API and Google Storage are the local stand-in server, which the module's base-URL
        // settings point at.
        val server = LayerServerStandIn("session-1", "conversation-1")
        // Both base URLs are set before the package creates the modules. They are therefore in
        // place whether the module reads them when it is built or when it is called.
        System.setProperty("layerimages.layerBaseUrl", server.baseUrl())
        System.setProperty("layerimages.storageBaseUrl", server.baseUrl())
        val context = BridgeReactContext(app)
        // Builds the modules exactly as the app's React Native host would, over a bridge context
        // wrapping the Robolectric application.
        val modules = ValvivelPackage().createNativeModules(context)
        println("modules from the package: " + modules.joinToString { it.name })
        // Picks the first module that is an instance of the given class. If none is, first throws
        // NoSuchElementException.
        fun <T : NativeModule> module(type: Class<T>): T = type.cast(modules.first { type.isInstance(it) })
        imageMemoryCache(app, context, module(ImageMemoryCacheModule::class.java))
        attestation(app, module(AttestationModule::class.java))
        layerImages(app, server, module(LayerImagesModule::class.java))
        // Closed only after the last layerImages call, because call waits for each promise to
        // settle.
        server.close()
    }

    private fun layerImages(app: Application, server: LayerServerStandIn, module: LayerImagesModule) {
        println("== LayerImagesModule (stand-in server at ${server.baseUrl()})")
        // Builds the map a JavaScript caller would pass. A null photo gives a null photoUri, and a
        // null conversationId leaves that key present with a null value.
        fun request(photo: File?, conversationId: String?) = JavaOnlyMap.of(
            "sessionToken", "session-1", "conversationId", conversationId, "duration", 10,
            "photoUri", photo?.toURI()?.toString(), "mimeType", "image/png",
            "notification", JavaOnlyMap.of("title", "New photo", "text", "Ana sent you a photo", "sound", "chime"),
        )
        // Two photos, photo-0.png in red and photo-1.png in blue.
        for ((index, color) in listOf(Color.RED, Color.BLUE).withIndex()) {
            val photo = File(app.filesDir, "photo-$index.png")
            val bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            // The quality argument of 100 has no effect here, because PNG is lossless.
            photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Each sendPhoto is awaited before the next photo is written, so the uploads reach the
            // server one at a time.
            call("sendPhoto(photo-$index.png, ${photo.length()} bytes)") { module.sendPhoto(request(photo, "conversation-1"), it) }
        }
        val messages = server.messages("conversation-1")
        println("  stand-in: ${messages.size} messages in conversation-1")
        for (message in messages) {
            println("  ${message.mimeType}, content ${message.contentId} (${message.size} bytes uploaded), " +
                "decoded image ${server.upload(message.contentId).image.size} bytes")
        }
        // Reuses photo-0.png with no conversation, so this shows which code sendPhoto rejects
        // with.
        call("sendPhoto without conversationId") { module.sendPhoto(request(File(app.filesDir, "photo-0.png"), null), it) }
    }

    /**
     * Starts the module call with a fresh PrintingPromise and blocks until it settles. It returns
     * the resolved value, or null after a rejection.
     */
    private fun call(name: String, block: (PrintingPromise) -> Unit) = PrintingPromise(name).also(block).await()

    private fun attestation(app: Application, module: AttestationModule) {
        println("== AttestationModule")
        // The device as the host presents it: its keystore, Play services and the keystore feature.
        AndroidKeyStoreStandIn.install()
        ShadowGoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_HARDWARE_KEYSTORE, true)

        call("isSupported") { module.isSupported(it) }
        // The cast expects a resolved map. A rejection would leave null here, and the cast would
        // throw.
        val attested = call("generateKeyAndAttest") { module.generateKeyAndAttest("server-nonce-1", it) } as ReadableMap
        val keyId = attested.getString("keyId")!!
        println("  keyId ${keyId}, publicKey ${attested.getString("publicKey")}, " +
            "chain length ${attested.getArray("attestationCertChain")!!.size()}")
        call("commitKey") { module.commitKey(keyId, it) }
        call("getKeyId") { module.getKeyId(it) }
        val signed = call("sign") {
            // The timestamp and the 300-second lifetime are passed as Doubles, because that is how
            // JavaScript numbers reach native code.
            module.sign(keyId, "user-1", "GetProfile", "{\"id\":7}", "request-nonce", 1_700_000_000.0, 300.0, it)
        } as ReadableMap
        val token = signed.getString("token")!!
        println("  token $token\n  queuedMs ${signed.getDouble("queuedMs")}, signMs ${signed.getDouble("signMs")}")
        // A compact JWS has the form header.payload.signature.
        val (header, payload, signature) = token.split(".")
        // This algorithm verifies the raw 64-byte r‖s signature that JwsSigner produces, not DER.
        val verifier = Signature.getInstance("SHA256withECDSAinP1363Format")
        // The public key arrives as standard Base64 of its X.509 encoding.
        verifier.initVerify(KeyFactory.getInstance("EC")
            .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(attested.getString("publicKey")))))
        verifier.update("$header.$payload".toByteArray())
        // The signature part is Base64url without padding, which the URL decoder accepts.
        println("  token verifies with the public key: ${verifier.verify(Base64.getUrlDecoder().decode(signature))}")

        call("requestToken before prepareIntegrityToken") { module.requestToken("nonce-0", it) }
        // "12a" is not a number, so the module refuses it as a project number.
        call("prepareIntegrityToken(\"12a\")") { module.prepareIntegrityToken("12a", it) }
        call("prepareIntegrityToken(\"12345\")") { module.prepareIntegrityToken("12345", it) }
        call("requestToken") { module.requestToken("nonce-1", it) }
        // Makes the prepared provider invalid, so the next requestToken has to cope with a stale
        // provider.
        ShadowIntegrityManagerFactory.invalidateProviders()
        call("requestToken after the provider was made invalid") { module.requestToken("nonce-2", it) }
        call("clearKey") { module.clearKey(it) }
        call("getKeyId") { module.getKeyId(it) }
    }

    /**
     * Runs the main looper's tasks due within the given time. With the default of zero, only tasks
     * already due run.
     */
    private fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun imageMemoryCache(app: Application, context: BridgeReactContext, module: ImageMemoryCacheModule) {
        println("== ImageMemoryCacheModule")
        // 8 shl 20 is 8,388,608 bytes, far more than the 16,384 bytes of one 64×64 ARGB_8888
        // bitmap.
        val memoryCache = LruResourceCache(8L shl 20)
        // Glide is initialised with this cache before Glide.get, so the Glide instance checked
        // below uses memoryCache.
        Glide.init(app, GlideBuilder().setMemoryCache(memoryCache))
        val bitmapPool = Glide.get(app).bitmapPool
        // An image put into Glide's memory cache, a trim signal as the system sends it when the
        // app's UI is hidden, then the main looper runs past the trim's delay.
        fun trial(what: String, beforeTrim: () -> Unit = {}, afterSignal: () -> Unit = {}) {
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            // Every trial stores its bitmap under the same key, replacing any entry an earlier
            // trial left.
            memoryCache.put(ObjectKey("photo"), BitmapResource.obtain(bitmap, bitmapPool)!!)
            beforeTrim()
            // Lets anything the beforeTrim call posted to the main thread run before the signal
            // arrives.
            idle()
            // TRIM_MEMORY_UI_HIDDEN is the lowest level that ImageCacheTrimCallbacks passes on to
            // onUiHidden.
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            afterSignal()
            // Two seconds is past TRIM_DELAY_MS of 1000 ms, so any trim still pending runs here.
            idle(Duration.ofSeconds(2))
            val state = if (memoryCache.currentSize > 0) "still in the memory cache" else "gone from the memory cache"
            println("$what: image $state")
        }
        trial("setEnabled(true), trim signal", beforeTrim = { module.setEnabled(true) })
        trial("setSystemScreenOpen(true), trim signal", beforeTrim = { module.setSystemScreenOpen(true) })
        // Closes the system screen again, so that the later trials start with it closed.
        module.setSystemScreenOpen(false)
        trial("setEnabled(false), trim signal", beforeTrim = { module.setEnabled(false) })
        // The host resumes after the signal but before the delay runs out, within the window where
        // a pending trim can be cancelled.
        trial("setEnabled(true), trim signal, host resume",
            beforeTrim = { module.setEnabled(true) }, afterSignal = { context.onHostResume(null) })
        // Empties the cache so that no image outlives the run.
        memoryCache.clearMemory()
    }
}
