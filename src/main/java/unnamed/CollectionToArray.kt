/*
 * Copies a collection into an array following the Collection.toArray contracts. It trusts the
 * iterator over size, so it grows the array when the iterator yields more elements than size
 * reported and trims it when it yields fewer. The typed overload fills the caller's array when it
 * is large enough and otherwise allocates one of the same component type.
 */
package unnamed

/**
 * One shared zero-length array, returned for every empty input.
 */
val EMPTY_ARRAY:Array<Any?> = arrayOfNulls(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return EMPTY_ARRAY
    } else {
        val iterator = collection.iterator()

        if (!iterator.hasNext()) {
            return EMPTY_ARRAY
        } else {
            var result = arrayOfNulls<Any>(size)
            var i = 0

            while (true) {
                val j = i + 1
                result[i] = iterator.next()
                if (j >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    // Grows by about half: (j*3+1) ushr 1, so j=4 gives 13 ushr 1 = 6. If the sum
                    // overflows and the result is not above j, the size is capped at 2147483645,
                    // and an OutOfMemoryError is thrown once j has already reached that cap.
                    var newSize = j * 3 + 1 ushr 1
                    if (newSize <= j) {
                        if (j >= 2147483645) {
                            throw OutOfMemoryError()
                        }

                        newSize = 2147483645
                    }

                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // The iterator ended early, so the result is trimmed to the j elements
                    // actually written.
                    return result.copyOf(j)
                }

                i = j
            }
        }
    }
}

fun <T> toArray(collection: Collection<*>, array: Array<T?>): Array<T?> {
    val size = collection.size
    if (size == 0) {
        // For an empty collection the caller's array comes back with index 0 nulled, marking the
        // end of the data.
        if (array.size > 0) {
            array[0] = null
        }

        return array
    } else {
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.size > 0) {
                array[0] = null
            }

            return array
        } else {
            // Reflection creates an array with the caller's component type when the caller's array
            // is smaller than size.
            var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>

            var i = 0

            while (true) {
                val j = i + 1
                result[i] = iterator.next() as T
                if (j >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    var newSize = j * 3 + 1 ushr 1
                    if (newSize <= j) {
                        if (j >= 2147483645) {
                            throw OutOfMemoryError()
                        }

                        newSize = 2147483645
                    }

                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // Here j is below result.size, so the caller's own array has room for a null
                    // right after the last element, as the toArray(T[]) contract requires.
                    if (result === array) {
                        array[j] = null
                        return array
                    }

                    return result.copyOf(j)
                }

                i = j
            }
        }
    }
}
