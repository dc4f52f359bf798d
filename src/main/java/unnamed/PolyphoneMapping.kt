package unnamed

/** Words whose reading differs from the first reading of their characters: word to one syllable per character. */
interface PolyphoneMapping {
    fun mapping(): Map<String, Array<String>>
}
