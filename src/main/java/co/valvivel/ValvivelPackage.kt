/*
 * The package that the app's Application hands to React Native: it creates the app's three native
 * modules, and no view managers.
 */
package co.valvivel

import co.valvivel.attestation.AttestationModule
import co.valvivel.client.modules.layerimages.LayerImagesModule
import co.valvivel.imagememorycache.ImageMemoryCacheModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ValvivelPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(
            ImageMemoryCacheModule(reactContext),
            AttestationModule(reactContext),
            LayerImagesModule(reactContext),
        )

    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): List<ViewManager<in Nothing, in Nothing>> = emptyList()
}
