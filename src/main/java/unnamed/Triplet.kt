package unnamed

/** Three values kept together. */
data class Triplet<A, B, C>(val first: A, val second: B, val third: C)
