package com.torrelin.atom

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Waits up to [timeoutMs] for [check], sleeping [sleepMs] between looks and running the main looper
 * meanwhile: its clock moved on by [clockMs] (0: only what is due now).
 */
fun until(what: String, timeoutMs: Long, sleepMs: Long, clockMs: Long, check: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!check()) {
        assertTrue(what, System.currentTimeMillis() < end)
        Thread.sleep(sleepMs)
        if (clockMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs))
        else shadowOf(Looper.getMainLooper()).idle()
    }
}
