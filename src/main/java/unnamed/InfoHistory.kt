package unnamed

/** The last [maxSize] entries shown by a debug panel, oldest first. */
class InfoHistory<T>(private val maxSize: Int) {
    private val items = ArrayDeque<T>()

    fun size(): Int = items.size

    fun removeOldest() {
        items.removeFirstOrNull()
    }

    fun add(item: T) {
        if (items.size >= maxSize) items.removeFirst()
        items.addLast(item)
    }

    operator fun get(index: Int): T = items[index]
}
