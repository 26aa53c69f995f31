/*
 * Tests that the memory-cache module empties Glide's memory cache after a trim signal only while
 * enabled, and otherwise keeps it without leaving a trim pending. setUp installs Glide with its
 * own LruResourceCache before the package creates the module, then puts one 64×64 ARGB_8888 bitmap
 * in it (64·64·4 = 16,384 bytes). Cases drive the module through setEnabled, setSystemScreenOpen,
 * host resume and invalidate, and send trim levels through the application. The paused main looper
 * is then advanced so any delayed work runs before the checks.
 */
package co.valvivel.imagememorycache

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import android.os.Looper
import co.valvivel.ValvivelPackage
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.signature.ObjectKey
import com.facebook.react.bridge.BridgeReactContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageMemoryCacheModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val context = BridgeReactContext(app)
    /**
     * 8L shl 20 is 8,388,608 bytes, ample for the single 16,384-byte bitmap.
     */
    private val memoryCache = LruResourceCache(8L shl 20)
    private lateinit var module: ImageMemoryCacheModule

    @Before
    fun setUp() {
        // Glide.get(app) then returns this instance, so the module and the test share memoryCache.
        Glide.init(app, GlideBuilder().setMemoryCache(memoryCache))
        module = ValvivelPackage().createNativeModules(context)
            .filterIsInstance<ImageMemoryCacheModule>().single()
        memoryCache.put(
            ObjectKey("photo"),
            BitmapResource.obtain(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), Glide.get(app).bitmapPool)!!
        )
    }

    @After
    fun tearDown() = Glide.tearDown()

    /**
     * Runs main-looper tasks due within duration; Duration.ZERO runs only those already due.
     */
    private fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * The default level is the one sent once the UI is hidden; the "UI still visible" case sends
     * TRIM_MEMORY_RUNNING_LOW instead.
     */
    private fun trimSignal(level: Int = ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) = app.onTrimMemory(level)

    @Test
    fun trimSignalWhileEnabledEmptiesGlidesMemoryCache() {
        module.setEnabled(true)
        idle()
        trimSignal()
        // Two seconds of looper time let a delayed trim run, after which no trim may still be
        // pending.
        idle(Duration.ofSeconds(2))
        assertEquals(0L, memoryCache.currentSize)
        assertNull(module.controller.trimScheduler.pendingTrim)
    }

    @Test
    fun cacheIsKeptAndNoTrimLeftPending() {
        val cases = mapOf<String, () -> Unit>(
            "disabled" to { trimSignal() },
            "system screen open" to { module.setEnabled(true); module.setSystemScreenOpen(true); idle(); trimSignal() },
            "UI still visible" to { module.setEnabled(true); idle(); trimSignal(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) },
            "host resume" to { module.setEnabled(true); idle(); trimSignal(); context.onHostResume(null) },
            "disabled again" to { module.setEnabled(true); idle(); trimSignal(); module.setEnabled(false) },
            "invalidate" to { module.setEnabled(true); idle(); trimSignal(); module.invalidate() },
        )
        // The size with the one bitmap in it; every case must end with the same size.
        val full = memoryCache.currentSize
        for ((name, case) in cases) {
            // Each case starts disabled with no system screen open, so no state carries over from
            // the case before.
            module.setSystemScreenOpen(false)
            module.setEnabled(false)
            idle()
            case()
            // Any trim still scheduled would run within these two seconds and shrink the cache,
            // failing the check.
            idle(Duration.ofSeconds(2))
            assertEquals(name, full, memoryCache.currentSize)
            assertNull(name, module.controller.trimScheduler.pendingTrim)
        }
    }
}
