/*
 * Thin wrappers over Kotlin standard-library collection extensions, each taking its receiver as an
 * ordinary parameter. Most return a new collection or array; the add, remove and retain wrappers
 * change their argument in place. The two join wrappers use a defaultsMask whose set bits swap in
 * the library defaults. The bit values differ between them, because joinIterableTo has an extra
 * builder argument.
 */
@file:JvmMultifileClass
@file:JvmName("CollectionsKt")

package kotlin.collections

import androidx.datastore.preferences.protobuf.n0_2
import matching.SetPredicate
import retention.RetainPredicate
import sources.ItemSource

public fun listToFloatArray(list: List<Float>): FloatArray = list.toFloatArray()

/**
 * Duplicates collapse into one entry.
 */
public fun <T> listToHashSet(list: ArrayList<T>): HashSet<T> = list.toHashSet()

public fun listToIntArray(list: List<Int>): IntArray = list.toIntArray()

public fun listToLongArray(list: List<Long>): LongArray = list.toLongArray()

/**
 * The result keeps first's order, followed by elements found only in second.
 */
public fun <T> unionOf(first: Collection<T>, second: Collection<T>): Set<T> = first union second

/**
 * Non-overlapping chunks with the partial tail kept, so 45 elements give chunks of 20, 20 and 5.
 */
public fun <T> windowedByTwenty(list: List<T>): List<List<T>> = list.windowed(20, 20, true)

public fun addAllFromSource(list: ArrayList<Any?>, source: ItemSource) {
    list.addAll(source)
}

public fun <T> addAllFromIterable(collection: MutableCollection<in T>, elements: Iterable<T>) {
    collection.addAll(elements)
}

public fun <T> addAllFromArray(collection: MutableCollection<in T>, elements: Array<out T>) {
    collection.addAll(elements)
}

public fun allInSet(set: LinkedHashSet<Any?>, predicate: SetPredicate): Boolean = set.all(predicate)

/**
 * An empty list yields NaN.
 */
public fun averageOfFloats(list: ArrayList<Float>): Double = list.average()

/**
 * The list must be sorted ascending, with nulls counting as smaller than any value. A miss returns
 * -(insertion point) - 1.
 */
public fun <T : Comparable<T>> binarySearchList(list: List<T?>, element: T?): Int = list.binarySearch(element)

/**
 * The size must be positive; the last chunk may be shorter.
 */
public fun <T> chunkList(size: Int, list: List<T>): List<List<T>> = list.chunked(size)

/**
 * Returns the size for a Collection, and 10 for any other Iterable.
 */
public fun <T> sizeOrDefault(iterable: Iterable<T>): Int = iterable.collectionSizeOrDefault(10)

public fun <T> filterCollection(collection: Collection<T>, predicate: (T) -> Boolean): List<T> = collection.filter(predicate)

public fun <T : Any> filterNotNullFromSet(set: Set<T?>, destination: MutableCollection<in T>) {
    set.filterNotNullTo(destination)
}

// Set bits of defaultsMask select defaults: separator (2), prefix (4), postfix (8), transform (64).
// No limit is taken, so the limit bit (16) changes nothing and every element is joined.
public fun <T> joinIterableTo(
    iterable: Iterable<T>,
    builder: StringBuilder,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    defaultsMask: Int
): Appendable = iterable.joinTo(
    builder,
    separator = if ((defaultsMask and 2) != 0) ", " else separator!!,
    prefix = if ((defaultsMask and 4) != 0) "" else prefix!!,
    postfix = if ((defaultsMask and 8) != 0) "" else postfix!!,
    limit = -1,
    transform = if ((defaultsMask and 64) != 0) null else transform
)

// Set bits of defaultsMask select defaults: separator (1), prefix (2), postfix (4), transform (32).
// No limit is taken, so the limit bit (8) changes nothing and every element is joined.
public fun <T> joinIterableToString(
    iterable: Iterable<T>,
    separator: CharSequence?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    defaultsMask: Int
): String = iterable.joinToString(
    separator = if ((defaultsMask and 1) != 0) ", " else separator!!,
    prefix = if ((defaultsMask and 2) != 0) "" else prefix!!,
    postfix = if ((defaultsMask and 4) != 0) "" else postfix!!,
    limit = -1,
    transform = if ((defaultsMask and 32) != 0) null else transform
)

public fun <T, R> mapCollection(collection: Collection<T>, transform: (T) -> R): List<R> = collection.map(transform)

/**
 * Returns null for an empty list.
 */
public fun <T : Comparable<T>> minOrNullOf(list: ArrayList<T>): T? = list.minOrNull()

/**
 * Removes only the first occurrence, so [1, 2, 1] minus 1 gives [2, 1].
 */
public fun <T> listMinus(list: List<T>, element: T): List<T> = list - element

/**
 * Deletes every matching element in place; the Boolean result is discarded.
 */
public fun <T> removeAllFromIterable(iterable: MutableIterable<T>, predicate: (T) -> Boolean) {
    iterable.removeAll(predicate)
}

public fun <T> removeAllFromList(list: MutableList<T>, predicate: (T) -> Boolean) {
    list.removeAll(predicate)
}

/**
 * Returns null instead of throwing when the list is empty.
 */
public fun <T> removeFirstOrNullOf(list: ArrayList<T>): T? = list.removeFirstOrNull()

/**
 * Throws NoSuchElementException on an empty list.
 */
public fun <T> removeLastOf(list: ArrayList<T>) {
    list.removeLast()
}

/**
 * Keeps only the elements the predicate accepts, removing the rest in place.
 */
public fun retainAllMatching(list: n0_2, predicate: RetainPredicate) {
    list.retainAll(predicate)
}

public fun <T> retainAllInList(list: MutableList<T>, predicate: (T) -> Boolean) {
    list.retainAll(predicate)
}

/**
 * Returns a new list in random order; the input list is left unchanged.
 */
public fun <T> shuffledCopy(list: ArrayList<T>): List<T> = list.shuffled()

public fun listToBooleanArray(list: ArrayList<Boolean>): BooleanArray = list.toBooleanArray()

public fun listToDoubleArray(list: ArrayList<Double>): DoubleArray = list.toDoubleArray()
