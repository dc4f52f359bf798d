/*
 * Parcelable country record; getSection turns its mutable letter field into a one-character group
 * key.
 */
package com.torrelin.atom.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale
import java.util.regex.Pattern

@Parcelize
data class CountryBean(
    val countryName: String = "",//中文国家名称
    val countryEnName: String = "",//英文国家名称
    val areaCode: String = "",//区号
    val countryCode: String = "",//国家代号
    var letter: String = "",//归类字母
    val isSelected: Boolean = false
) : Parcelable {

    /**
     * 获取归类ID
     */
    fun getSection(): String {
        // An empty letter goes to the "#" group, which also keeps substring from failing.
        if (letter.isEmpty()) return "#"
        //获取归类ID
        val firstLetter = letter.substring(0, 1)
        val p = Pattern.compile("[a-zA-Z]")
        // Only ASCII letters pass; "beijing" gives "B", while "9" or a non-Latin character gives
        // "#".
        return if (p.matcher(firstLetter).matches()) {
            firstLetter.uppercase(Locale.getDefault())
        } else {
            "#"
        }
    }
}
