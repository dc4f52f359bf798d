package com.drasano.uom.listeners

/** The outcome of a UOM upload. */
interface OnUomUploadListener {
    fun onNetworkError(exception: Exception?)

    fun onServerError()

    fun onUploadSuccess()
}
