/*
 * Lets tests start a module call and block until its promise settles. await idles the main looper
 * while it waits and gives up after 20 seconds. The resolved value is kept in value, and a
 * rejection's code and message in code and message, so a test can assert on whichever was set.
 */
package co.valvivel

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Keeps what a module settles its promise with; await lets the main looper run meanwhile. */
class TestPromise : Promise {
    private val done = CountDownLatch(1)
    @Volatile var value: Any? = null
    @Volatile var code: String? = null
    @Volatile var message: String? = null

    fun await(): TestPromise {
        // The 20-second limit makes a promise that never settles fail the test with "promise not
        // settled" instead of hanging it.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            ShadowLooper.idleMainLooper()
            check(System.currentTimeMillis() < deadline) { "promise not settled" }
        }
        return this
    }

    override fun resolve(value: Any?) { this.value = value; done.countDown() }
    override fun reject(code: String, message: String?) = reject(code, message, null, null)
    /**
     * When only a throwable is given, its message becomes the recorded message.
     */
    override fun reject(code: String, throwable: Throwable?) = reject(code, throwable?.message, throwable, null)
    override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message, throwable, null)
    override fun reject(throwable: Throwable) = reject(null, throwable.message, throwable, null)
    override fun reject(throwable: Throwable, userInfo: WritableMap) = reject(null, throwable.message, throwable, userInfo)
    override fun reject(code: String, userInfo: WritableMap) = reject(code, null, null, userInfo)
    override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) = reject(code, throwable?.message, throwable, userInfo)
    override fun reject(code: String, message: String?, userInfo: WritableMap) = reject(code, message, null, userInfo)
    /**
     * Every reject overload ends here. A rejection leaves value null, which tests can use to tell
     * it apart from a resolve.
     */
    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {
        this.code = code; this.message = message; done.countDown()
    }
    @Deprecated("Deprecated in Java")
    override fun reject(message: String) = reject(null, message, null, null)
}
