/*
 * Exposes a React Native module that lets JavaScript switch image memory caching on or off and
 * report whether a system screen is open, passing both to an ImageCacheController. Every bridge
 * call hops to the UI thread before it touches the controller, so controller state is only changed
 * from that one thread. The init block registers the module for host lifecycle events and
 * registers trim callbacks on the application context, and invalidate undoes both. A pending trim
 * is cancelled in three places: on host resume, on invalidate and when the module is disabled.
 */
package co.valvivel.imagememorycache

import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil

class ImageMemoryCacheModule(
  reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext), LifecycleEventListener {
  /**
   * Pending trims are cancelled through trimScheduler.owner.module.handler, and removeCallbacks
   * only drops runnables posted to that same handler.
   */
  val handler = Handler(Looper.getMainLooper())

  /**
   * The clear action passed here empties Glide's memory cache, so the controller decides when
   * clearing happens without depending on Glide itself.
   */
  val controller = ImageCacheController(
    owner = ImageCacheOwner(this),
    clearAction = { clearImageCache() }
  )

  private val trimCallbacks = ImageCacheTrimCallbacks(this)

  override fun getName() = NAME

  init {
    // Both registrations hold a reference to this module, so invalidate must undo them or the
    // application context keeps the module alive after teardown.
    reactContext.addLifecycleEventListener(this)
    reactContext.applicationContext.registerComponentCallbacks(trimCallbacks)
  }

  override fun invalidate() {
    reactApplicationContext.removeLifecycleEventListener(this)
    reactApplicationContext.applicationContext.unregisterComponentCallbacks(trimCallbacks)
    // Posted to the UI thread so that disabling and cancelling follow any setEnabled or
    // setSystemScreenOpen updates already queued there.
    UiThreadUtil.runOnUiThread { disableAndCancelTrim() }
    super.invalidate()
  }

  override fun onHostResume() {
    // Drop any memory trim still waiting to run
    val trimScheduler = controller.trimScheduler
    val pendingTrim = trimScheduler.pendingTrim
    if (pendingTrim != null) {
      trimScheduler.owner.module.handler.removeCallbacks(pendingTrim)
    }
    // Reset even when nothing was pending, so a later cancel will not remove a runnable that has
    // already run.
    trimScheduler.pendingTrim = null
  }

  override fun onHostPause() { }

  override fun onHostDestroy() { }

  @ReactMethod
  fun setEnabled(isEnabled: Boolean) {
    // React methods arrive on the native modules thread, so the change is moved to the UI thread.
    UiThreadUtil.runOnUiThread { applyEnabled(isEnabled) }
  }

  @ReactMethod
  fun setSystemScreenOpen(isOpen: Boolean) {
    UiThreadUtil.runOnUiThread { applySystemScreenOpen(isOpen) }
  }

  private fun clearImageCache() {
    Glide.get(reactApplicationContext).clearMemory()
  }

  private fun disableAndCancelTrim() {
    controller.isEnabled = false
    val trimScheduler = controller.trimScheduler
    val pendingTrim = trimScheduler.pendingTrim
    if (pendingTrim != null) {
      trimScheduler.owner.module.handler.removeCallbacks(pendingTrim)
    }
    trimScheduler.pendingTrim = null
  }

  private fun applyEnabled(isEnabled: Boolean) {
    controller.isEnabled = isEnabled
    // When disabled, a scheduled trim must not run anymore
    if (!isEnabled) {
      val trimScheduler = controller.trimScheduler
      val pendingTrim = trimScheduler.pendingTrim
      if (pendingTrim != null) {
        trimScheduler.owner.module.handler.removeCallbacks(pendingTrim)
      }
      trimScheduler.pendingTrim = null
    }
  }

  private fun applySystemScreenOpen(isOpen: Boolean) {
    controller.isSystemScreenOpen = isOpen
  }

  companion object {
    const val NAME = "ImageMemoryCacheModule"
  }
}
