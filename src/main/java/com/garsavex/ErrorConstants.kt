/*
 * Declares ErrorType, a marker annotation nested in ErrorConstants that is kept only in source.
 */
package com.garsavex

public class ErrorConstants {
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    public annotation class ErrorType
}
