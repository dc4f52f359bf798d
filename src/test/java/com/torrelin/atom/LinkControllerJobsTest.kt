package com.torrelin.atom

import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.SystemProperties
import android.os.storage.StorageManager
import com.drasano.sc.FrameworkCommController
import com.drasano.sc.KeySoundController
import com.drasano.sc.SystemCommController
import com.drasano.sc.utils.SdCardManager
import device.controller.SystemSocketStandIn
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToneGenerator
import org.robolectric.shadows.StorageVolumeBuilder
import unnamed.ConnectState
import unnamed.RemoteButtonData
import unnamed.UsbLinkManager

/** The controller-device integration against the controller's system service. */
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
        startedController()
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

    /** The app starts FrameworkCommController; a link change is written to the framework's property. */
    @Test
    fun flightLinkIsToldToFramework() {
        FrameworkCommController.getInstance().start()
        val link = UsbLinkManager.getInstance().stateListener
        link.onConnectStateChanged(ConnectState.FLIGHT_CONNECT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0", SystemProperties.get("sys.transmit.break"))
        // Once released, a link change no longer reaches the property.
        FrameworkCommController.getInstance().release()
        link.onConnectStateChanged(ConnectState.DISCONNECT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0", SystemProperties.get("sys.transmit.break"))
    }

    /** The app starts KeySoundController; a remote-controller button press beeps. */
    @Test
    fun buttonPressBeeps() {
        ShadowToneGenerator.reset()
        KeySoundController.getInstance().start(RuntimeEnvironment.getApplication())
        val press = RemoteButtonData().apply { load(byteArrayOf(1), 0, 1) }
        for (i in 0 until 30) {
            UsbLinkManager.getInstance().stateListener.dispatchPacket(0x41, 0, press)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            if (ShadowToneGenerator.getPlayedTones().isNotEmpty()) break
        }
        assertTrue(ShadowToneGenerator.getPlayedTones().isNotEmpty())
    }

    /** The free space that the gallery checks comes from the mounted removable card's file system. */
    @Test
    fun freeSpaceIsTheMountedCards() {
        val card = File(RuntimeEnvironment.getApplication().cacheDir, "card")
        val storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)
        val volume = StorageVolumeBuilder("sd", card, "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
        shadowOf(storage).addStorageVolume(volume.setIsRemovable(true).build())
        ShadowStatFs.registerStats(card, 100, 50, 40)
        assertEquals(card.absolutePath, SdCardManager.getSdCardPath())
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, SdCardManager.getFreeSdCardSize())
    }
}
