/*
 * Turns the JSON setting for store message handling into the SDK enum, defaulting to AUTO.
 */
package com.selnodex.internal.crossplatform

import com.selnodex.models.SelnodexConfig.StoreMessagesHandling
import com.selnodex.models.SelnodexConfig.StoreMessagesHandling.AUTO
import com.selnodex.models.SelnodexConfig.StoreMessagesHandling.MANUAL
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SelnodexConfigStoreMessagesHandlingDeserializer :
    JsonDeserializer<StoreMessagesHandling> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StoreMessagesHandling {
        // runCatching covers objects, arrays and JSON null, where asJsonPrimitive throws, so they
        // become null and then AUTO.
        val handlingString = runCatching { json.asJsonPrimitive.asString }.getOrNull()
        // The match is exact and case-sensitive, so "Manual" or "MANUAL" also give AUTO.
        return if (handlingString == "manual") MANUAL else AUTO
    }
}
