package com.drasano.gallery.enums

//@param SUCCESS 成功
//@param TIMEOUT 超时放弃
//@param FAILED 失败
enum class ResultType {
    SUCCESS, TIMEOUT, FAILED;

    /**
     * TIMEOUT and FAILED both return false; only SUCCESS counts as success.
     */
    fun isSuccess(): Boolean {
        return this == SUCCESS
    }
}
