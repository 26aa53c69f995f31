/*
 * Thin wrappers over Kotlin standard-library map extensions, taking the map as an ordinary
 * parameter.
 */
@file:JvmMultifileClass
@file:JvmName("MapsKt")

package kotlin.collections

import java.util.SortedMap
import ordering.KeyComparator

public fun <V> minusKey(key: String, map: Map<String, V>): Map<String, V> = map - key

/**
 * When keys repeat, the later pair overwrites the earlier one.
 */
public fun <K, V> putAllPairs(map: HashMap<K, V>, pairs: Iterable<Pair<K, V>>) {
    map.putAll(pairs)
}

public fun <K, V> toPairList(map: HashMap<K, V>): List<Pair<K, V>> = map.toList()

/**
 * Fills and returns destination itself; a later pair with a repeated key wins.
 */
public fun <K, V> pairsToMap(pairs: Array<out Pair<K, V>>, destination: LinkedHashMap<K, V>): Map<K, V> =
    pairs.toMap(destination)

/**
 * Keys the comparator ranks equal collapse into a single entry.
 */
public fun <K, V> toSortedMapBy(map: LinkedHashMap<K, V>, comparator: KeyComparator): SortedMap<K, V> =
    map.toSortedMap(comparator)
