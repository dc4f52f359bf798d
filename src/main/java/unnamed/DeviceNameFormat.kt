package unnamed

/** The device name with [modelName] replaced by [replacement] (case-insensitively when [ignoreCase]). */
fun String.formatDeviceName(modelName: String, replacement: String, ignoreCase: Boolean): String =
    replace(modelName, replacement, ignoreCase)
