/*
 * Writes an attribution provider to JSON as its value alone, not as an object with fields.
 */
package com.selnodex.internal.crossplatform

import com.selnodex.models.SelnodexExternalAttributionProvider
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SelnodexExternalAttributionProviderSerializer :
    JsonSerializer<SelnodexExternalAttributionProvider> {

    override fun serialize(
        src: SelnodexExternalAttributionProvider,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = context.serialize(src.value)
}
