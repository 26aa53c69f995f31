/*
 * Holds the two ways stored messages are handled: automatically or manually.
 */
package com.selnodex.models

class SelnodexConfig {
    enum class StoreMessagesHandling { AUTO, MANUAL }
}
