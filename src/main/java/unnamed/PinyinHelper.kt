package unnamed

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * Chinese text to upper-case pinyin without tones (pinyin4j's readings), one syllable per
 * character, joined by a separator; other characters stay as they are. Words of the configured
 * polyphone mappings are read as the mapping says, longest word first.
 */
object PinyinHelper {
    class Config internal constructor(internal val mappings: List<PolyphoneMapping>) {
        fun withPolyphone(mapping: PolyphoneMapping) = Config(mappings + mapping)
    }

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.UPPERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    @Volatile
    private var words: Map<String, Array<String>> = emptyMap()

    @JvmStatic fun defaultConfig() = Config(emptyList())

    @JvmStatic fun setConfig(config: Config) {
        words = config.mappings.fold(HashMap<String, Array<String>>()) { all, m -> all.apply { putAll(m.mapping()) } }
    }

    @JvmStatic fun toPinyin(text: String?, separator: String): String {
        if (text.isNullOrEmpty()) return ""
        val parts = ArrayList<String>()
        var i = 0
        while (i < text.length) {
            val word = words.keys.filter { text.startsWith(it, i) }.maxByOrNull { it.length }
            if (word != null) {
                parts.addAll(words.getValue(word))
                i += word.length
                continue
            }
            val c = text[i]
            val readings = try {
                net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format)
            } catch (e: Exception) {
                null
            }
            parts.add(readings?.firstOrNull() ?: c.toString())
            i++
        }
        return parts.joinToString(separator)
    }
}
