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
import co.valvivel.ValvivelPackage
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
        val context = BridgeReactContext(app)
        val modules = ValvivelPackage().createNativeModules(context)
        println("modules from the package: " + modules.joinToString { it.name })
        fun <T : NativeModule> module(type: Class<T>): T = type.cast(modules.first { type.isInstance(it) })
        imageMemoryCache(app, context, module(ImageMemoryCacheModule::class.java))
    }

    private fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun imageMemoryCache(app: Application, context: BridgeReactContext, module: ImageMemoryCacheModule) {
        println("== ImageMemoryCacheModule")
        val memoryCache = LruResourceCache(8L shl 20)
        Glide.init(app, GlideBuilder().setMemoryCache(memoryCache))
        val bitmapPool = Glide.get(app).bitmapPool
        // An image put into Glide's memory cache, a trim signal as the system sends it when the
        // app's UI is hidden, then the main looper runs past the trim's delay.
        fun trial(what: String, beforeTrim: () -> Unit = {}, afterSignal: () -> Unit = {}) {
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            memoryCache.put(ObjectKey("photo"), BitmapResource.obtain(bitmap, bitmapPool)!!)
            beforeTrim()
            idle()
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            afterSignal()
            idle(Duration.ofSeconds(2))
            val state = if (memoryCache.currentSize > 0) "still in the memory cache" else "gone from the memory cache"
            println("$what: image $state")
        }
        trial("setEnabled(true), trim signal", beforeTrim = { module.setEnabled(true) })
        trial("setSystemScreenOpen(true), trim signal", beforeTrim = { module.setSystemScreenOpen(true) })
        module.setSystemScreenOpen(false)
        trial("setEnabled(false), trim signal", beforeTrim = { module.setEnabled(false) })
        trial("setEnabled(true), trim signal, host resume",
            beforeTrim = { module.setEnabled(true) }, afterSignal = { context.onHostResume(null) })
        memoryCache.clearMemory()
    }
}
