/*
 * Builds read-only maps from pairs, sizing the backing LinkedHashMap ahead from the pair count.
 */
@file:JvmName("MapsKt")

package maps

import java.util.LinkedHashMap

@Suppress("UNCHECKED_CAST")
public fun <K, V> emptyMap(): Map<K, V> = EmptyMap as Map<K, V>

public fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> =
    if (pairs.size > 0) pairs.toMap(LinkedHashMap<K, V>(mapCapacity(pairs.size))) else emptyMap()

/**
 * For example, 2 gives 3 and 6 gives 6/3 + 6 = 8; sizes of 2^30 and above give Int.MAX_VALUE.
 */
public fun mapCapacity(expectedSize: Int): Int = when {
    expectedSize < 3 -> expectedSize + 1
    expectedSize < 1073741824 -> expectedSize / 3 + expectedSize
    else -> Int.MAX_VALUE
}

/**
 * Later pairs with an equal key overwrite earlier values, and a LinkedHashMap keeps
 * first-insertion order.
 */
public fun <K, V> MutableMap<in K, in V>.putAll(pairs: Array<out Pair<K, V>>): Unit =
    pairs.forEach { put(it.first, it.second) }

public fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K, V>>.toMap(destination: M): M =
    destination.apply { putAll(this@toMap) }
