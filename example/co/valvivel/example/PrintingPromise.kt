/*
 * Settles the promise that ExampleHost hands each module call, printing the outcome under the
 * call's label. ExampleHost calls await, which lets the main looper run until resolve or reject
 * counts the latch down, and then returns the resolved value. A rejection leaves the value null.
 */
package co.valvivel.example

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The promise that the example hands to each call: it prints what the call settles with. */
class PrintingPromise(private val call: String) : Promise {
    /**
     * One count, so the first resolve or reject releases await.
     */
    private val done = CountDownLatch(1)
    @Volatile var value: Any? = null

    /** Waits for the call to settle, letting the main looper run meanwhile. */
    fun await(): Any? {
        // Polls every 10 ms and idles the main looper between polls, so that work a module posts
        // to the main thread can run and settle this promise.
        while (!done.await(10, TimeUnit.MILLISECONDS)) ShadowLooper.idleMainLooper()
        return value
    }

    override fun resolve(value: Any?) {
        this.value = value
        val text = value.toString()
        // Long results, such as Base64 keys, are cut to their first 100 characters plus "...".
        println("$call resolved: " + if (text.length > 100) text.take(100) + "..." else text)
        done.countDown()
    }

    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {
        // If no message was given, the throwable's message is printed instead.
        println("$call rejected: $code ${message ?: throwable?.message}")
        done.countDown()
    }

    /**
     * Every other overload feeds into the four-argument reject, so each rejection prints the same
     * way.
     */
    override fun reject(code: String, message: String?) = reject(code, message, null, null)
    override fun reject(code: String, throwable: Throwable?) = reject(code, null, throwable, null)
    override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message, throwable, null)
    override fun reject(throwable: Throwable) = reject(null, null, throwable, null)
    override fun reject(throwable: Throwable, userInfo: WritableMap) = reject(null, null, throwable, userInfo)
    override fun reject(code: String, userInfo: WritableMap) = reject(code, null, null, userInfo)
    override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) = reject(code, null, throwable, userInfo)
    override fun reject(code: String, message: String?, userInfo: WritableMap) = reject(code, message, null, userInfo)
    @Deprecated("Deprecated in Java")
    override fun reject(message: String) = reject(null, message, null, null)
}
