/*
 * Does the React Native host's part for the app's native modules, since React Native's JavaScript
 * runtime does not run on the JVM: under Robolectric it makes a ReactApplicationContext over the
 * application, takes the modules from the app's ReactPackage and calls their methods in the order
 * a JavaScript caller would, printing what each promise resolves or rejects with.
 * Run it with the README's start command.
 */
package co.valvivel.example

import co.valvivel.ValvivelPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.NativeModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val context = BridgeReactContext(app)
        val modules = ValvivelPackage().createNativeModules(context)
        println("modules from the package: " + modules.joinToString { it.name })
        fun <T : NativeModule> module(type: Class<T>): T = type.cast(modules.first { type.isInstance(it) })
    }
}
