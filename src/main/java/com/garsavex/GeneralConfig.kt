/*
 * Declares two marker annotations kept only in source: DocumentType, which may be placed only on
 * types, and NotificationStatus.
 */
package com.garsavex

public class GeneralConfig {
    /**
     * The type of document.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    public annotation class DocumentType

    @Retention(AnnotationRetention.SOURCE)
    public annotation class NotificationStatus
}
