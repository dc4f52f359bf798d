package com.torrelin.atom

import com.drasano.sc.KeySoundController
import com.drasano.sc.SystemCommController
import device.controller.SystemSocketStandIn
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The controller-device integration (issue 5, job 5) against the controller's system service. */
@RunWith(RobolectricTestRunner::class)
class LinkControllerJobsTest {
    private val system = SystemSocketStandIn("r254server")

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        system.stop()
        KeySoundController.getInstance().start(RuntimeEnvironment.getApplication())
    }

    /** The activation that RcActiveActivity saves reaches the system service, and its result comes back. */
    @Test
    fun saveActivationIsAnsweredBySystem() {
        val controller = SystemCommController.getInstance()
        val results = ArrayBlockingQueue<Boolean>(4)
        controller.onActivationSaveResultListener = { results.offer(it) }
        controller.start()
        var result: Boolean? = null
        // Sends are dropped until the client has linked (it retries each second), so send until answered.
        for (i in 0 until 30) {
            controller.notifySystemSaveActivation(true)
            result = results.poll(200, TimeUnit.MILLISECONDS)
            if (result != null) break
        }
        assertEquals(true, result)
        assertEquals("1", system.activation)
    }
}
