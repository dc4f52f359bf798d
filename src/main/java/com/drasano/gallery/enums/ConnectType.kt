/*
 * Lists the connection kinds WIFI and USB, plus NONE as a third value.
 */
package com.drasano.gallery.enums

enum class ConnectType {
    WIFI,
    USB,
    NONE
}
