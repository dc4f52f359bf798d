package unnamed

/** Dotted firmware versions ("8.10.1") compared number by number; a missing part counts as 0. */
object VersionUtils {
    /** True when [version] is [min] or later; false for a missing or unreadable version. */
    @JvmStatic
    fun isVersionAtLeast(min: String, version: String?): Boolean {
        if (version.isNullOrBlank()) return false
        val a = parts(version) ?: return false
        val b = parts(min) ?: return false
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return true
    }

    fun matches(min: String, version: String?): Boolean = isVersionAtLeast(min, version)

    private fun parts(v: String): List<Int>? =
        v.trim().trimStart('v', 'V').split('.').map { it.trim().toIntOrNull() ?: return null }

    // Called by RemotePreviewFragment.btnAction.
    @JvmStatic
    fun isPTD1(): Boolean = FeatureFlags.isPTD1()
}
