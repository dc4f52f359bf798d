/*
 * Produces a random UUID string with every non-alphanumeric character, such as the hyphens,
 * removed and the letters lowercased.
 */
package com.aliyun.emas.apm.util

import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

object UUIDUtils {
    private val nonAlnumPattern = Pattern.compile("[^\\p{Alnum}]")

    fun getUUID(): String = nonAlnumPattern
        .matcher(UUID.randomUUID().toString())
        .replaceAll("")
        .lowercase(Locale.ROOT)
}
