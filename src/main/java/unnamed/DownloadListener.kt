package unnamed

/**
 * Progress and result of a file that DownloadHelper writes.
 */
interface DownloadListener {
    fun onSuccess(filePath: String, fileSize: String)

    fun onProgress(size: Long)

    fun onFailure(e: Exception)
}
