/*
 * Thin wrappers over Kotlin standard-library array extensions, each taking its receiver as an
 * ordinary parameter. Several take a defaultsMask whose set bits replace the matching argument
 * with the library default. Where a bit is clear, the caller's value is used, and a nullable
 * string argument must then be non-null or `!!` throws. Copy wrappers throw on out-of-range
 * indices or when the destination is too short.
 */
@file:JvmMultifileClass
@file:JvmName("ArraysKt")

package kotlin.collections

import arrayitems.ArrayItem
import filling.FillItem
import formatting.ItemFormatter
import sorting.ItemComparator

// Set bits of defaultsMask select defaults: separator (1), prefix (2), postfix (4), transform (32).
// No limit is taken, so the limit bit (8) changes nothing and every element is joined.
public fun joinBytesToString(
    array: ByteArray,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Byte) -> CharSequence)?,
    defaultsMask: Int
): String = array.joinToString(
    separator = if ((defaultsMask and 1) != 0) ", " else separator!!,
    prefix = if ((defaultsMask and 2) != 0) "" else prefix!!,
    postfix = if ((defaultsMask and 4) != 0) "" else postfix!!,
    limit = -1,
    transform = if ((defaultsMask and 32) != 0) null else transform
)

/**
 * Joins with a bare comma inside brackets, so [1.0, 2.5] gives "[1.0,2.5]" and an empty array
 * gives "[]".
 */
public fun doublesToString(array: DoubleArray): String = array.joinToString(",", "[", "]")

public fun floatsToString(array: FloatArray): String = array.joinToString(",", "[", "]")

// Set bits of defaultsMask select defaults: separator (1), prefix (2), postfix (4).
// No limit is taken, so the limit bit (8) changes nothing and every element is joined.
public fun joinIntsToString(
    array: IntArray,
    separator: String?,
    prefix: String?,
    postfix: String?,
    defaultsMask: Int
): String = array.joinToString(
    separator = if ((defaultsMask and 1) != 0) ", " else separator!!,
    prefix = if ((defaultsMask and 2) != 0) "" else prefix!!,
    postfix = if ((defaultsMask and 4) != 0) "" else postfix!!,
    limit = -1
)

public fun longsToString(array: LongArray): String = array.joinToString(",", "[", "]")

// Set bits of defaultsMask select defaults: separator (1), prefix (2), postfix (4), transform (32).
// No limit is taken, so the limit bit (8) changes nothing and every element is joined.
public fun <T> joinObjectsToString(
    array: Array<out T>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    defaultsMask: Int
): String = array.joinToString(
    separator = if ((defaultsMask and 1) != 0) ", " else separator!!,
    prefix = if ((defaultsMask and 2) != 0) "" else prefix!!,
    postfix = if ((defaultsMask and 4) != 0) "" else postfix!!,
    limit = -1,
    transform = if ((defaultsMask and 32) != 0) null else transform
)

public fun shortsToString(array: ShortArray): String = array.joinToString(",", "[", "]")

/**
 * Returns a new array one element longer, leaving the input array unchanged.
 */
public fun plusItem(array: Array<Any?>, item: ArrayItem): Array<Any?> = array.plusElement(item)

/**
 * Sorts ascending in place only indices 0 until toIndex, leaving the tail as it was.
 */
public fun sortPrefix(toIndex: Int, array: IntArray) {
    array.sort(0, toIndex)
}

/**
 * Sorts in place with a stable sort, so items the comparator calls equal keep their relative
 * order.
 */
public fun sortItems(array: Array<Any?>, comparator: ItemComparator) {
    array.sortWith(comparator)
}

public fun <T> sortPrefixWith(array: Array<T>, comparator: Comparator<in T>, toIndex: Int) {
    array.sortWith(comparator, 0, toIndex)
}

/**
 * Returns fewer than 12 elements when the array is shorter.
 */
public fun <T> takeTwelve(array: Array<out T>): List<T> = array.take(12)

/**
 * Keeps the original order of the last eight bytes, or returns all of them if there are fewer than
 * eight.
 */
public fun takeLastEightBytes(array: ByteArray): List<Byte> = array.takeLast(8)

/**
 * The result is as long as the shorter of the two inputs.
 */
public fun <T, R> zipWithList(array: Array<out T>, other: ArrayList<R>): List<Pair<T, R>> = array.zip(other)

/**
 * The array must already be sorted ascending. A miss returns -(insertion point) - 1, so searching
 * 4 in [1, 3, 5] gives -3.
 */
public fun binarySearchFloats(array: FloatArray, element: Float): Int = array.binarySearch(element)

/**
 * Copies source indices startIndex until endIndex into destination, beginning at
 * destinationOffset.
 */
public fun copyChars(source: CharArray, destination: CharArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Copies the first endIndex floats to the start of destination.
 */
public fun copyFloatsPrefix(source: FloatArray, destination: FloatArray, endIndex: Int) {
    source.copyInto(destination, 0, 0, endIndex)
}

public fun copyInts(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun copyLongs(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun copyShorts(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

// Set bits of defaultsMask select defaults: destinationOffset (2), startIndex (4), endIndex (8).
public fun copyBytes(
    source: ByteArray,
    destination: ByteArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    defaultsMask: Int
) {
    source.copyInto(
        destination,
        destinationOffset = if ((defaultsMask and 2) != 0) 0 else destinationOffset,
        startIndex = if ((defaultsMask and 4) != 0) 0 else startIndex,
        endIndex = if ((defaultsMask and 8) != 0) source.size else endIndex
    )
}

/**
 * Needs at least six source elements and room for six in destination.
 */
public fun copyFirstSixFloats(source: FloatArray, destination: FloatArray) {
    source.copyInto(destination, endIndex = 6)
}

// Set bits of defaultsMask select defaults: destinationOffset (2), endIndex (8).
public fun copyIntsFromStart(
    source: IntArray,
    destination: IntArray,
    destinationOffset: Int,
    endIndex: Int,
    defaultsMask: Int
) {
    source.copyInto(
        destination,
        destinationOffset = if ((defaultsMask and 2) != 0) 0 else destinationOffset,
        endIndex = if ((defaultsMask and 8) != 0) source.size else endIndex
    )
}

/**
 * Copies the whole source, starting at destinationOffset.
 */
public fun copyLongsAt(source: LongArray, destination: LongArray, destinationOffset: Int) {
    source.copyInto(destination, destinationOffset)
}

// A set bit 8 in defaultsMask copies up to the end of the source.
public fun <T> copyPrefixInto(source: Array<out T>, destination: Array<T>, endIndex: Int, defaultsMask: Int): Array<T> =
    source.copyInto(destination, endIndex = if ((defaultsMask and 8) != 0) source.size else endIndex)

public fun fillInts(value: Int, array: IntArray) {
    array.fill(value)
}

public fun fillLongs(array: LongArray, value: Long) {
    array.fill(value)
}

public fun fillItems(array: Array<Any?>, item: FillItem) {
    array.fill(item)
}

/**
 * Appends the non-null elements in array order. Elements already in destination are kept.
 */
public fun <T : Any> filterNotNullInto(destination: MutableCollection<in T>, array: Array<out T?>) {
    array.filterNotNullTo(destination)
}

/**
 * Returns null when the array has fewer than four elements.
 */
public fun fourthOrNull(array: DoubleArray): Double? = array.getOrNull(3)

/**
 * Appends to builder, for example "<a, b>", with the default ", " separator between items
 * formatted by ItemFormatter.INSTANCE.
 */
public fun joinInAngleBrackets(array: Array<out Any?>, builder: StringBuilder) {
    array.joinTo(builder, prefix = "<", postfix = ">", transform = ItemFormatter.INSTANCE)
}
