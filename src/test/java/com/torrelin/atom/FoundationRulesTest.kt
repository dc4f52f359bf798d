/*
 * Robolectric tests that pin the exact results of the app's foundation helpers for given inputs.
 * Covered are byte packing, checksums, USB frames, number, time and unit formatting, the
 * preference store, the coordinate shift, the field encoders, an SD-card reply, a LiveData that
 * skips repeats and the dialog manager's levels. Each test builds its inputs inline. The unit test
 * and the preference test go through the same PreferenceStore singleton, and the dialog test goes
 * through DialogManager's singleton.
 */
package com.torrelin.atom

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.drasano.sc.KeySoundController
import com.torrelin.protocol.data.send.entity.CameraWB
import com.torrelin.protocol.data.send.entity.WaypointHeadBean
import com.zenlenix.bean.CommonLatLng
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ByteSlice
import unnamed.ByteUtils
import unnamed.CamRevSdCardStatusSizeInfo
import unnamed.CameraWbEncoder
import unnamed.CoordinateTransform
import unnamed.DialogManager
import unnamed.DistinctLiveData
import unnamed.FinishAction
import unnamed.LostAction
import unnamed.NumberUtils
import unnamed.PacketBuilder
import unnamed.PreferenceStore
import unnamed.SdCardSpeed
import unnamed.SdCardState
import unnamed.TimeFormatter
import unnamed.UnitFormatter
import unnamed.UsbDataParser
import unnamed.WaypointHeadEncoder

/** Foundation: the rules of the byte, frame, number, time, unit, settings and dialog classes. */
@RunWith(RobolectricTestRunner::class)
class FoundationRulesTest {
    /** Robolectric ends each test with Application.onTerminate (see StartTest). */
    @After
    fun letTheTerminateReleaseWhatItReleases() {
        KeySoundController.getInstance().start(RuntimeEnvironment.getApplication())
    }

    /**
     * Each Int is truncated to a byte, so 0xF0 becomes -16; tests can write unsigned byte values
     * as written in the protocol.
     */
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun usbFrameOfPacketBuilderParsesBackWithItsSixteenBitLengthAndChecksum() {
        // 0xF0 has its sign bit set, so the round trip must keep bytes above 0x7F intact.
        val payload = bytes(1, 2, 3, 0xF0)
        // Two bytes are put before the built frame, and parseFrame below is given the whole array
        // together with 2.
        val frame = bytes(0x55, 0x66) + PacketBuilder.INSTANCE.buildFrame(payload, 0x21)
        // The slice is a window (array, offset, length) over a larger array, so the callback
        // copies its range out before keeping it.
        val got = mutableListOf<Pair<Byte, List<Byte>>>()
        val parse = { data: ByteArray ->
            UsbDataParser().parseFrame(data, 2) { cmd: Any?, slice: Any? ->
                val s = slice as ByteSlice
                got += (cmd as Byte) to s.array.copyOfRange(s.offset, s.offset + s.length).toList()
            }
        }
        parse(frame)
        assertEquals(listOf(0x21.toByte() to payload.toList()), got)
        parse(frame.copyOf().also { it[it.size - 1] = 0 }) // payload no longer matches the checksum
        parse(frame.copyOf(frame.size - 1)) // shorter than its length
        // Neither damaged frame reached the callback, so only the intact frame's entry remains.
        assertEquals(1, got.size)
    }

    @Test
    fun littleEndianFieldsReadBackSignedAndUnsigned() {
        val buf = ByteArray(8)
        // -2 is 0xFFFFFFFE, and writing it low byte first gives FE FF FF FF; the last four bytes
        // stay zero.
        ByteUtils.writeInt(-2, buf, 0)
        assertArrayEquals(bytes(0xFE, 0xFF, 0xFF, 0xFF, 0, 0, 0, 0), buf)
        assertEquals(-2, ByteUtils.readInt(buf, 0))
        assertEquals(-2, ByteUtils.readShort(buf, 0))
        // The same two bytes FE FF read as signed give -2, and read as unsigned give 0xFFFE =
        // 65534.
        assertEquals(65534, ByteUtils.readUnsignedShort(buf, 0))
        assertEquals(-0x123456789ABCDEFL, ByteUtils.readLong(ByteUtils.longToBytes(-0x123456789ABCDEFL), 0))
        assertEquals(1.5f, ByteUtils.readFloat(ByteUtils.intToBytes(1.5f.toRawBits()), 0))
        // Unlike writeInt, this puts the high byte first: 0x1234 becomes 12 34.
        ByteUtils.writeShortReversed(0x1234.toShort(), buf, 0)
        assertArrayEquals(bytes(0x12, 0x34), buf.copyOf(2))
        // The trailing zero bytes of the 4-byte field are not part of the text.
        assertEquals("AB", ByteUtils.readString(bytes(0x41, 0x42, 0, 0), 0, 4))
        // A null part adds nothing to the joined array.
        assertArrayEquals(bytes(1, 2, 3), ByteUtils.concat(bytes(1), null, bytes(2, 3)))
    }

    @Test
    fun checksumsCoverTheirWholeRange() {
        val data = bytes(0x10, 0xF0, 0x20, 0x30)
        // The range includes its last index: F0 + 20 + 30 = 0x140, and only the low byte 0x40 is
        // kept.
        assertEquals(0x40.toByte(), ByteUtils.checksum(data, 1, 3))
        // Indexes 0 and 1 are both included: 0x10 XOR 0xF0 = 0xE0.
        assertEquals(0xE0.toByte(), ByteUtils.xorChecksum(data, 0, 1))
        assertArrayEquals(bytes(0x37, 0x4B), ByteUtils.getCrc16("123456789".toByteArray()))
    }

    @Test
    fun hexTextParsesOnlyWhenWellFormed() {
        assertArrayEquals(bytes(0x0A, 0xFF), ByteUtils.hexToBytes("0a FF"))
        // Text with an odd number of digits, or with non-hex characters, gives null rather than a
        // partial result.
        assertNull(ByteUtils.hexToBytes("ABC"))
        assertNull(ByteUtils.hexToBytes("ZZ"))
        assertEquals("0A FF", ByteUtils.toHexString(bytes(0x0A, 0xFF)))
        // An end past the array is clipped, so only FF from index 1 is printed.
        assertEquals("FF", ByteUtils.toHexString(bytes(0x0A, 0xFF), 1, 10))
        assertEquals(31.toByte(), ByteUtils.parseByte("0x1F"))
        assertEquals(31.toByte(), ByteUtils.parseByte(" 31 "))
        // Unlike hexToBytes, text that cannot be parsed gives 0, not null.
        assertEquals(0.toByte(), ByteUtils.parseByte("zz"))
        // A range running past the end gives null.
        assertNull(ByteUtils.subBytes(bytes(1, 2, 3), 1, 5))
    }

    @Test
    fun bitFieldsOfStatusBytes() {
        assertEquals(1, ByteUtils.getBit(0x04.toByte(), 2))
        assertEquals(0x80.toByte(), ByteUtils.setBit(0, 7, 1))
        assertEquals(0xFE.toByte(), ByteUtils.setBit(0xFF.toByte(), 0, 0))
        // 0xB4 is 1011 0100; shifting right by 2 gives 101101, and its low 5 bits are 01101 = 13.
        assertEquals(13, ByteUtils.extractBits(0xB4.toByte(), 2, 5))
        // 0x12345678 shifted right by 8 is 0x123456, and its low 8 bits are 0x56.
        assertEquals(0x56, ByteUtils.extractBits(0x12345678, 8, 8))
        assertEquals(7, ByteUtils.getStatusBits(0xA7.toByte()))
    }

    @Test
    fun durationsSwitchToHoursAndCameraTimesReadAsDates() {
        // 59,999 ms shows as 00:59, so seconds are truncated, not rounded.
        assertEquals("00:59", TimeFormatter.formatDuration(59_999L))
        // 3,725,000 ms = 3,725 s = 1 h 2 min 5 s; the hour field appears without a leading zero.
        assertEquals("1:02:05", TimeFormatter.formatDuration(3_725_000L))
        assertEquals("00:00", TimeFormatter.formatDuration(-5L))
        // formatTime takes seconds: 125 s = 2 min 5 s.
        assertEquals("02:05", TimeFormatter.formatTime(125))
        assertEquals("2024-01-31 09:30", TimeFormatter.formatDate("2024-01-31_093005"))
        // A name that does not parse as a camera time is returned unchanged.
        assertEquals("DCIM_01", TimeFormatter.formatDate("DCIM_01"))
        assertEquals("20240131093005", TimeFormatter.format("2024-01-31 09:30:05"))
    }

    @Test
    fun roundingIsHalfUpOnTheDecimalText() {
        // The double 2.675 is stored slightly below 2.675, so rounding the binary value would give
        // 2.67; rounding its decimal text half up gives 2.68.
        assertEquals(2.68, NumberUtils.round(2.675, 2), 0.0)
        // Half-up rounding moves away from zero, so -1.25 becomes -1.3.
        assertEquals(-1.3, NumberUtils.round(-1.25, 1), 0.0)
        assertEquals(0.0, NumberUtils.round(Double.NaN, 1), 0.0)
        assertEquals(0f, NumberUtils.parseAndRound("abc", 1))
        assertEquals("12.0", NumberUtils.formatDecimals(12f, 1))
        assertEquals("21", NumberUtils.formatRounded(20.5f))
    }

    @Test
    fun distancesFollowTheUnitSetting() {
        val store = PreferenceStore.getInstance()
        store.put("key_unit", false)
        // With key_unit false the output is metric: 1,500 m prints in km with two decimals, while
        // 15 m keeps one decimal.
        assertEquals(listOf("1.50 km", "500 m", "15.0 m"), listOf(1500L, 500L, 15L).map { UnitFormatter.formatDistance(it) })
        assertEquals("5.3 m", UnitFormatter.formatShortDistance(5.25f))
        store.put("key_unit", true)
        // With key_unit true, 3,219 m / 1,609.344 ≈ 2.00 mi, and 100 m × 3.28084 ≈ 328 ft.
        assertEquals(listOf("2.00 mi", "328 ft", "32.8 ft"), listOf(3219L, 100L, 10L).map { UnitFormatter.formatDistance(it) })
        assertEquals("39 ft", UnitFormatter.formatShortDistance(12.7f))
        assertEquals("16.4 ft", UnitFormatter.formatHeight(5, true))
    }

    @Test
    fun preferencesKeepValuesSharedPreferencesHasNoTypeFor() {
        val store = PreferenceStore.getInstance()
        store.put("d", 0.1)
        assertEquals(0.1, store.getDouble("d", 1.0), 0.0)
        // The generic get returns the stored double when the default is a Double.
        assertEquals(0.1, store.get("d", 1.0), 0.0)
        store.putBytes("b", bytes(0, 0xFF, 7))
        assertArrayEquals(bytes(0, 0xFF, 7), store.getBytes("b", ByteArray(0)))
        store.put("o", CommonLatLng(22.5, 113.9))
        assertEquals(CommonLatLng(22.5, 113.9), store.get("o", CommonLatLng::class.java))
        // Putting null removes the stored object, so the typed get returns null.
        store.put("o", null)
        assertNull(store.get("o", CommonLatLng::class.java))
        assertEquals(5, store.get("missing", 5))
    }

    @Test
    fun wgs84ShiftsToGcj02AndApproximatelyBack() {
        val gcj = CoordinateTransform.INSTANCE.wgs84ToGcj02(39.915, 116.404)
        assertEquals(39.91640428150164, gcj.lat, 1e-9)
        assertEquals(116.41024449916938, gcj.lng, 1e-9)
        // The reverse shift is the forward offset at the same point, subtracted instead of added:
        // 39.915 − 0.00140428 = 39.91359572.
        val wgs = CoordinateTransform.INSTANCE.gcj02ToWgs84(39.915, 116.404)
        assertEquals(39.91359571849836, wgs.lat, 1e-9)
        assertEquals(116.39775550083061, wgs.lng, 1e-9)
    }

    @Test
    fun encodersLayOutTheirFieldsLowByteFirst() {
        val head = WaypointHeadBean(0x0102030405060708L, 5, 0, FinishAction.HOVER, LostAction.LAND, 0x140)
        // The long goes out low byte first (08 … 01), and 0x140 ends the record as 40 01.
        assertArrayEquals(bytes(8, 7, 6, 5, 4, 3, 2, 1, 5, 1, 1, 2, 0x40, 0x01), WaypointHeadEncoder().encode(head))
        val wb = CameraWB(true, 1, 8000, 400, false, 5500, false)
        // serialize is the Encoder's other name for encode
        assertArrayEquals(bytes(1, 1, 0, 0x40, 0x1F, 0x90, 0x01, 0, 0x7C, 0x15, 1), CameraWbEncoder().serialize(wb))
        // A null bean still encodes to the full 11 bytes, all zero.
        assertArrayEquals(ByteArray(11), CameraWbEncoder().encode(null))
    }

    @Test
    fun replyFieldsAreReadOnlyFromASuccessfulReply() {
        val reply = CamRevSdCardStatusSizeInfo()
        // Free space 10000 = 0x2710 appears as 10 27, total space 40000 = 0x9C40 appears as 40 9C,
        // and remainSize is 65537 = 0x00010001.
        reply.receive(bytes(0, 6, 10, 0, 0, 0x10, 0x27, 0, 0x40, 0x9C, 0, 1, 0, 1), 0, 14)
        val card = reply.sdCardInfo
        assertEquals(listOf(SdCardState.LOW_SPEED_CARD, SdCardSpeed.C10, 10000, 40000, 65537),
            listOf(card.sdCardState, card.sdCardSpeed, card.sdCardFreeSpace, card.sdCardTotalSpace, reply.remainSize))
        // A nonzero first byte makes isValid false, and the fields read from the earlier reply
        // stay as they were.
        reply.receive(bytes(1, 1, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), 0, 14)
        assertEquals(listOf(false, SdCardState.LOW_SPEED_CARD, 65537), listOf(reply.isValid(), card.sdCardState, reply.remainSize))
    }

    @Test
    fun distinctLiveDataDropsRepeatedValues() {
        val live = DistinctLiveData<String>()
        val seen = mutableListOf<String>()
        live.observeForever(Observer { seen += it })
        // Only a value that differs from the last one is passed on, so "a" is delivered again
        // after "b".
        listOf("a", "a", "b", "b", "a").forEach { live.value = it }
        assertEquals(listOf("a", "b", "a"), seen)
    }

    @Test
    fun aShownDialogKeepsOutRequestsBelowItsLevel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val first = DialogManager.getInstance().showOneButton(activity, "Low battery", "Returning home", level = 2)
        // Runs the posted work on the main looper so the first dialog is showing before the second
        // request.
        shadowOf(Looper.getMainLooper()).idle()
        val second = DialogManager.getInstance().showOneButton(activity, "Firmware", "An update is ready", level = 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The level-1 request made while the level-2 dialog is showing is never shown.
        assertEquals(listOf(true, false), listOf(first.isShowing(), second.isShowing()))
    }
}
