package unnamed

import com.torrelin.atom.bean.CountryBean

/** Orders countries by their pinyin or English sort key (letter); "#" entries go last. */
class LetterComparator : Comparator<CountryBean> {
    override fun compare(o1: CountryBean, o2: CountryBean): Int {
        val a = o1.letter
        val b = o2.letter
        val aOther = a.isEmpty() || !a[0].isLetter()
        val bOther = b.isEmpty() || !b[0].isLetter()
        if (aOther != bOther) return if (aOther) 1 else -1
        return a.compareTo(b)
    }
}
