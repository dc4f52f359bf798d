package com.drasano.gallery.enums

//@param JOINED 已参与
//@param JOIN 参与
//@param EXITED 已退出
//@param EXIT 退出
enum class JoinGalleryType {
    /**
     * JOINED and EXITED are states; JOIN and EXIT are the matching actions.
     */
    JOINED, JOIN, EXITED, EXIT,
}
