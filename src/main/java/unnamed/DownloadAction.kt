package unnamed

/** What the user did with an update download, as handed back to the screen that started it (ResultCode.EXIT_DOWNLOAD: "2"). */
enum class DownloadAction(val code: Int) {
    EXIT_DOWNLOAD(ResultCode.EXIT_DOWNLOAD.value)
}
