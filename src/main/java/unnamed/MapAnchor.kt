/*
 * Pairs an anchor type with a float array and compares by content. Two instances with separate
 * arrays holding the same values are equal and share a hash.
 */
package unnamed

class MapAnchor(var anchorEnum: AnchorType, var anchorValue: FloatArray) {
    val anchor: AnchorType get() = anchorEnum

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MapAnchor

        if (anchorEnum != other.anchorEnum) return false
        if (!anchorValue.contentEquals(other.anchorValue)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = anchorEnum.hashCode()
        // contentHashCode matches contentEquals in equals, unlike the array's identity hash.
        result = 31 * result + anchorValue.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "MapAnchor(anchorEnum=$anchorEnum, anchorValue=${anchorValue.contentToString()})"
    }
}
