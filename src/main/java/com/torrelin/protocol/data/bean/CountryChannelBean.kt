/*
 * Holds one mutable country code field, which callers may leave out at construction.
 */
package com.torrelin.protocol.data.bean

data class CountryChannelBean(
    var country_code: String = "",
)
