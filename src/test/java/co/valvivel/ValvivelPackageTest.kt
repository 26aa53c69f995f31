/*
 * Checks three things. The package creates its three modules in a fixed order under their
 * JavaScript names, with no view managers. The store-messages deserializer gives MANUAL only for
 * the exact JSON string "manual". The attribution provider serializer writes a provider as its
 * plain string.
 */
package co.valvivel

import com.facebook.react.bridge.BridgeReactContext
import com.selnodex.internal.crossplatform.SelnodexConfigStoreMessagesHandlingDeserializer
import com.selnodex.internal.crossplatform.SelnodexExternalAttributionProviderSerializer
import com.selnodex.models.SelnodexConfig.StoreMessagesHandling
import com.selnodex.models.SelnodexExternalAttributionProvider
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ValvivelPackageTest {
    @Test
    fun packageCreatesTheThreeModulesUnderTheirJavaScriptNames() {
        val context = BridgeReactContext(RuntimeEnvironment.getApplication())
        val names = ValvivelPackage().createNativeModules(context).map { it.name }
        // List equality also checks the order in which the package creates the modules.
        assertEquals(listOf("ImageMemoryCacheModule", "AttestationModule", "LayerImagesModule"), names)
        assertEquals(0, ValvivelPackage().createViewManagers(context).size)
    }

    @Test
    fun storeMessagesHandlingIsManualOnlyForTheExactString() {
        // The deserializer is given a context that throws if used, so the test fails if it ever
        // delegates.
        val context = object : JsonDeserializationContext {
            override fun <T : Any?> deserialize(json: JsonElement?, typeOfT: Type?): T = error("unused")
        }
        fun parse(json: String) = SelnodexConfigStoreMessagesHandlingDeserializer()
            .deserialize(JsonParser.parseString(json), StoreMessagesHandling::class.java, context)
        assertEquals(StoreMessagesHandling.MANUAL, parse("\"manual\""))
        // Different casing, another value, an object holding "manual", and JSON null all fall back
        // to AUTO. Each input is used as the assertion message.
        for (json in listOf("\"Manual\"", "\"auto\"", "{\"mode\":\"manual\"}", "null")) {
            assertEquals(json, StoreMessagesHandling.AUTO, parse(json))
        }
    }

    @Test
    fun attributionProviderIsWrittenAsItsBareValue() {
        val gson = GsonBuilder()
            .registerTypeAdapter(SelnodexExternalAttributionProvider::class.java, SelnodexExternalAttributionProviderSerializer())
            .create()
        // The provider appears as the string "adjust", with no object wrapped around it.
        assertEquals("{\"p\":\"adjust\"}", gson.toJson(mapOf("p" to SelnodexExternalAttributionProvider("adjust"))))
    }
}
