/*
 * Decides when the image memory cache is cleared: a memory-trim signal schedules a trim only while
 * caching control is enabled and no system screen is open. The trim waits on the module's handler,
 * so host resume, disabling and invalidate can still cancel it; clearAction does the clearing.
 */
package co.valvivel.imagememorycache

import android.content.ComponentCallbacks2
import android.content.res.Configuration

/**
 * Gives the trim scheduler the module whose handler every trim is posted to and removed from.
 */
class ImageCacheOwner(val module: ImageMemoryCacheModule)

class ImageCacheController(
  owner: ImageCacheOwner,
  private val clearAction: () -> Unit
) {
  var isEnabled = false
  var isSystemScreenOpen = false
  val trimScheduler = ImageCacheTrimScheduler(owner)

  /** Called on the UI thread when the system reports that the app's UI went out of view. */
  fun onUiHidden() {
    if (isEnabled && !isSystemScreenOpen) {
      trimScheduler.schedule(clearAction)
    }
  }
}

class ImageCacheTrimScheduler(val owner: ImageCacheOwner) {
  /** The trim posted to owner.module.handler and not yet run, or null. */
  var pendingTrim: Runnable? = null

  fun schedule(clearAction: () -> Unit) {
    if (pendingTrim != null) return
    val trim = Runnable {
      pendingTrim = null
      clearAction()
    }
    pendingTrim = trim
    owner.module.handler.postDelayed(trim, TRIM_DELAY_MS)
  }

  companion object {
    /** How long a trim waits, so that a quick return to the app cancels it. */
    const val TRIM_DELAY_MS = 1000L
  }
}

/**
 * Registered on the application context by the module. Levels from TRIM_MEMORY_UI_HIDDEN up mean
 * that the app's UI is no longer visible; the lower levels arrive while it is still in use.
 */
class ImageCacheTrimCallbacks(private val module: ImageMemoryCacheModule) : ComponentCallbacks2 {
  override fun onTrimMemory(level: Int) {
    if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
      module.controller.onUiHidden()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) { }

  @Deprecated("Deprecated in Java")
  override fun onLowMemory() { }
}
