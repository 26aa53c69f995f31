/*
 * Wraps an attribution provider's name, which is serialised as a bare string.
 */
package com.selnodex.models

class SelnodexExternalAttributionProvider(val value: String)
