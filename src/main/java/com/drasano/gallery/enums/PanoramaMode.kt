package com.drasano.gallery.enums

//@param EXPAND 拉伸(8:1)
//@param COMET 彗星(4:1)
//@param TUNNEL 隧道(4:3)
//@param FISH_EYE 鱼眼(1:1)
//@param CRYSTAL 全景晶体
enum class PanoramaMode {
    /**
     * The header gives a ratio for every mode except CRYSTAL.
     */
    EXPAND, COMET, TUNNEL, FISH_EYE, CRYSTAL
}
