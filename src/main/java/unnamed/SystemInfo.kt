package unnamed

import java.io.File

/** CPU and GPU names and temperatures, read from the kernel's files (null or -1 where absent). */
object SystemInfo {
    @JvmStatic
    fun getCpuName(): String? = runCatching {
        File("/proc/cpuinfo").readLines().firstOrNull { it.startsWith("Hardware") || it.startsWith("model name") }
            ?.substringAfter(':')?.trim()
    }.getOrNull()

    @JvmStatic
    fun getGpuName(): String? = runCatching {
        File("/sys/class/kgsl/kgsl-3d0/gpu_model").readText().trim().ifEmpty { null }
    }.getOrNull()

    @JvmStatic
    fun getCpuTemp(): Float = zoneTemp("cpu")

    @JvmStatic
    fun getGpuTemp(): Float = zoneTemp("gpu")

    /** The first thermal zone whose type contains [kind], in °C; -1 when there is none. */
    private fun zoneTemp(kind: String): Float = runCatching {
        File("/sys/class/thermal").listFiles { f -> f.name.startsWith("thermal_zone") }.orEmpty()
            .firstOrNull { File(it, "type").readText().contains(kind, ignoreCase = true) }
            ?.let { File(it, "temp").readText().trim().toFloat() / 1000f }
    }.getOrNull() ?: -1f
}
