package co.valvivel.client.modules.layerimages

import co.valvivel.TestPromise
import co.valvivel.ValvivelPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standins.LayerServerStandIn
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class LayerImagesModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LayerServerStandIn("token-1", "conv-1")
    /**
     * Bytes come from a Random seeded with 7, so the photo is the same on every run; the first
     * test compares them byte for byte with the stored upload.
     */
    private val photo = File(app.filesDir, "photo.png").apply { writeBytes(Random(7).nextBytes(3000)) }
    private lateinit var module: LayerImagesModule

    @Before
    fun setUp() {
        System.setProperty("layerimages.layerBaseUrl", server.baseUrl())
        System.setProperty("layerimages.storageBaseUrl", server.baseUrl())
        // single() fails setup unless the package creates exactly one LayerImagesModule.
        module = ValvivelPackage().createNativeModules(BridgeReactContext(app))
            .filterIsInstance<LayerImagesModule>().single()
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("layerimages.layerBaseUrl")
        System.clearProperty("layerimages.storageBaseUrl")
    }

    private fun request(vararg changes: Pair<String, Any?>): JavaOnlyMap {
        val values = linkedMapOf<String, Any?>(
            "sessionToken" to "token-1", "conversationId" to "conv-1", "duration" to 10,
            "photoUri" to photo.toURI().toString(), "mimeType" to "image/png",
            "notification" to JavaOnlyMap.of("title", "New photo", "text", "Ana sent a photo", "sound", "chime"),
        )
        // A Unit value removes the key, and any other value, null included, replaces it:
        // request("conversationId" to Unit) has no conversationId, which the first failure case
        // expects.
        for ((key, value) in changes) if (value == Unit) values.remove(key) else values[key] = value
        // JavaOnlyMap.of takes alternating keys and values, so the ordered map is flattened to
        // key, value, key, value.
        return JavaOnlyMap.of(*values.flatMap { listOf(it.key, it.value) }.toTypedArray())
    }

    private fun send(params: JavaOnlyMap) = TestPromise().also { module.sendPhoto(params, it) }.await()

    /** The module settles the promise before it deletes the temp file, so this gives it a moment. */
    private fun tempFiles(): Int {
        val deadline = System.currentTimeMillis() + 2_000
        while (true) {
            // Counts cache files named "prefix…", polling every 10 ms. It returns 0 as soon as
            // none are left, or whatever count it sees once 2 s have passed. The !! fails the test
            // if listFiles gives null.
            val count = app.cacheDir.listFiles { file -> file.name.startsWith("prefix") }!!.size
            if (count == 0 || System.currentTimeMillis() > deadline) return count
            Thread.sleep(10)
        }
    }

    @Test
    fun sendPhotoUploadsTheImageAndPostsAMessageNamingIt() {
        // single() also proves that exactly one message reached conv-1, and its contentId must
        // name the upload holding the photo's bytes.
        assertEquals(true, send(request()).value)
        val message = server.messages("conv-1").single()
        assertEquals("image/png", message.mimeType)
        assertArrayEquals(photo.readBytes(), server.upload(message.contentId).image)
        assertEquals(0, tempFiles())
    }

    @Test
    fun failuresRejectWithTheirCodeAndLeaveNoTempFile() {
        val cases = listOf(
            Triple("E_INVALID_ARGUMENTS", "conversationId need to be present and not null", request("conversationId" to Unit)),
            Triple("E_INVALID_ARGUMENTS", "notification.sound need to be present and not null",
                request("notification" to JavaOnlyMap.of("title", "t", "text", "x"))),
            Triple("E_INPUT_IMAGE_ERROR", null, request("photoUri" to File(app.filesDir, "none.png").toURI().toString())),
            Triple("E_LAYER_API_ERROR", "401 : invalid session token", request("sessionToken" to "token-2")),
            Triple("E_LAYER_API_ERROR", "404 : unknown conversation", request("conversationId" to "conv-2")),
        )
        for ((code, message, params) in cases) {
            val result = send(params)
            // params.toString() labels the failing assertion with the request that caused it.
            assertEquals(params.toString(), code, result.code)
            if (message != null) assertEquals(message, result.message)
            assertEquals(0, tempFiles())
        }
        server.setUploadUrlLifetimeMillis(-1)
        assertEquals("403 : upload url expired", send(request()).message)
        server.setUploadUrlsWithoutQuery(true)
        assertEquals("Invalid upload url", send(request()).message)
        assertEquals(0, tempFiles())
        // No failing send, the expired and query-less ones included, may have posted a message.
        assertEquals(0, server.messages("conv-1").size)
    }

    @Test
    fun queryParamsAreSplitAndDecoded() {
        // Pairs split on '&' and '='; %XX and '+' are decoded, so "x%2Fy%3D" gives "x/y=" and
        // "two+words" gives "two words".
        assertEquals(
            mapOf("upload_id" to "a1", "signature" to "x/y=", "note" to "two words"),
            QueryParams.parse("upload_id=a1&signature=x%2Fy%3D&note=two+words"),
        )
    }
}
