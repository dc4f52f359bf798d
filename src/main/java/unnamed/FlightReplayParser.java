/*
 * Reads a flight replay file in 1024-byte chunks and splits it into frames, each made of a type
 * byte, a two-byte payload length and the payload. A type 0 frame fills the shared FlightFixData.
 * Types 1 to 5 attach high- or low-frequency records to the newest FlightItemDetail, and type -1
 * can add a lost-link entry. A partial frame waits in pendingBytes and is joined in front of the
 * next chunk. All state is static and shared, so only one parse should run at a time, and the
 * callbacks must be set before parse is called.
 */
package unnamed;

import com.zenlenix.log.LocalFileManager;
import com.zenlenix.log.LogUtil;
import com.torrelin.atom.flyreplay.bean.FlightFixData;
import com.torrelin.atom.flyreplay.bean.FlightItemDetail;
import com.torrelin.atom.flyreplay.bean.FlightLostData;
import com.torrelin.atom.flyreplay.bean.HighFrequencyData1;
import com.torrelin.atom.flyreplay.bean.HighFrequencyData2;
import com.torrelin.atom.flyreplay.bean.HighFrequencyData3;
import com.torrelin.atom.flyreplay.bean.LowFrequencyData;
import com.torrelin.atom.flyreplay.bean.LowFrequencyData1;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class FlightReplayParser {

    /**
     * Holds bytes that did not yet form a whole frame. parse joins them in front of the next
     * chunk it reads.
     */
    public static byte[] pendingBytes;
    /**
     * Invoked once at end of file with the fix data and the detail list.
     */
    public static Function2<? super FlightFixData, ? super List<FlightItemDetail>, Unit> resultCallback;
    /**
     * Invoked with the exception message when opening or reading the file throws an IOException.
     */
    public static Function1<? super String, Unit> errorCallback;
    /**
     * Header data from the type 0 frame. Its app type decides which frame type starts a new
     * detail, and its log version is passed to every record parser.
     */
    public static FlightFixData fixData = new FlightFixData();
    /**
     * Records in file order. parse clears this list at the start and hands the same list object to
     * resultCallback.
     */
    public static List<FlightItemDetail> details = new ArrayList<>();
    public static final FlightReplayParser INSTANCE = new FlightReplayParser();

    /**
     * Handles the first whole frame in buffer[0..valid), then recurses on a copy of the remaining
     * bytes, so a chunk with several frames adds one recursion level per frame.
     */
    public final void parseBuffer(byte[] buffer, int valid) {
        if (valid > 3) {
            // Frame: 1 byte type, 2 bytes payload length, payload
            byte packetId = buffer[0];
            // i is the total frame size: the 3-byte header plus the payload length. For example, a
            // payload length of 40 gives i = 43, so a chunk with valid = 30 is stored whole as
            // pending.
            int i = 3 + ByteUtils.readUnsignedShort(buffer, 1);
            if (i > valid) {
                pendingBytes = ByteUtils.copyRange(buffer, 0, valid);
                return;
            }
            // When app type is 1, a type 1 frame opens a new detail; otherwise a type 2 frame
            // does. The later frames of types 1 to 5 then fill that newest detail.
            if (fixData.getAppType() == 1 ? packetId == 1 : packetId == 2) {
                FlightItemDetail flightItemDetail = new FlightItemDetail();
                details.add(flightItemDetail);
            }

            switch(packetId) {
                // Type -1 is 0xFF read as a signed byte. A first payload byte of 1 adds a detail
                // that holds only lost-link data; any other value is just logged.
                case -1:
                    if (buffer[3] == 1) {
                        FlightItemDetail flightItemDetail = new FlightItemDetail(null, null, null, null, null, new FlightLostData(1));
                        details.add(flightItemDetail);
                    } else {
                        LogUtil.infoWithTag("FlightReplayParser", "App disconnect remote");
                    }
                    break;
                case 0:
                    // Each record parser receives the buffer from index 0, meaning the frame
                    // together with its 3-byte header.
                    fixData.parseData(buffer, 0);
                    break;
                case 1:
                    // A record that arrives before any detail exists is dropped.
                    if (!details.isEmpty()) {
                        HighFrequencyData1 highData1 = new HighFrequencyData1();
                        highData1.parseData(buffer, 0, fixData.getLogVersion());
                        CollectionsKt.last(details).setHighData1(highData1);
                    }
                    break;
                case 2:
                    if (!details.isEmpty()) {
                        HighFrequencyData2 highData2 = new HighFrequencyData2();
                        highData2.parseData(buffer, 0, fixData.getLogVersion());
                        CollectionsKt.last(details).setHighData2(highData2);
                    }
                    break;
                case 3:
                    if (!details.isEmpty()) {
                        HighFrequencyData3 highData3 = new HighFrequencyData3();
                        highData3.parseData(buffer, 0, fixData.getLogVersion());
                        CollectionsKt.last(details).setHighData3(highData3);
                    }
                    break;
                case 4:
                    if (!details.isEmpty()) {
                        LowFrequencyData lowData = new LowFrequencyData();
                        lowData.parseData(buffer, 0, fixData.getLogVersion());
                        CollectionsKt.last(details).setLowData(lowData);
                    }
                    break;
                case 5:
                    if (!details.isEmpty()) {
                        LowFrequencyData1 lowData1 = new LowFrequencyData1();
                        lowData1.parseData(buffer, 0, fixData.getLogVersion());
                        CollectionsKt.last(details).setLowData1(lowData1);
                    }
                    break;
                default:
                    break;
            }

            // Any bytes after this frame are copied and parsed recursively. If that throws, the
            // error is logged and pendingBytes is cleared, so the next chunk is parsed from its
            // own start.
            if (valid > i) {
                int tailLength = valid - i;
                try {
                    byte[] tailBuffer = ByteUtils.copyRange(buffer, i, tailLength);
                    INSTANCE.parseBuffer(tailBuffer, tailBuffer.length);
                } catch (Exception exc) {
                    LogUtil.errorWithTag("FlightReplayParser", "onParse e=" + exc.getMessage());
                    pendingBytes = null;
                }
            }
        } else {
            // Three bytes or fewer cannot hold a full header, so they are kept for the next chunk.
            pendingBytes = ByteUtils.copyRange(buffer, 0, valid);
        }
    }

    /**
     * Opens fileDir directly as a path when it contains "FlightReplay"; otherwise it opens fileDir
     * + ".txt" inside the replay directory.
     */
    public static void parse(String fileDir) {
        FileInputStream buffer = null;
        try {
            LogUtil.errorWithTag("FlightReplayParser", "parseData start dir=" + fileDir);
            details.clear();
            File file = new File(LocalFileManager.Companion.getInstanceLazy().getFlightReplayDir(), fileDir + ".txt");
            File file1 = fileDir.contains("FlightReplay") ? new File(fileDir) : file;
            buffer = new FileInputStream(file1);
            byte[] bytes = new byte[1024];

            while(true) {
                int read = buffer.read(bytes);
                if (read == -1) {
                    LogUtil.errorWithTag("FlightReplayParser", "parseData end");
                    // Partial bytes left over at end of file are discarded before the result is
                    // reported.
                    pendingBytes = null;
                    Function2<? super FlightFixData, ? super List<FlightItemDetail>, Unit> invoker = resultCallback;
                    if (invoker != null) {
                        invoker.invoke(fixData, details);
                    }

                    buffer.close();
                    return;
                }

                if (pendingBytes == null) {
                    INSTANCE.parseBuffer(bytes, read);
                } else {
                    // concat joins the entire 1024-byte read array, but total limits parsing to
                    // the pending bytes plus the bytes just read. Stale bytes past read from
                    // earlier reads are therefore ignored.
                    int total = pendingBytes.length + read;
                    byte[] merged = ByteUtils.concat(pendingBytes, bytes);
                    pendingBytes = null;
                    INSTANCE.parseBuffer(merged, total);
                }
            }
        } catch (IOException e) {
            LogUtil.errorWithTag("FlightReplayParser", "parseData e=" + e.getMessage());
            pendingBytes = null;
            Function1<? super String, Unit> callback = errorCallback;
            if (callback != null) {
                callback.invoke(e.getMessage());
            }
        } finally {
            // Closes the stream on every path; any error from close is ignored.
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void setErrorCallback(Function1<? super String, Unit> callback) {
        errorCallback = callback;
    }

    public static void setResultCallback(Function2<? super FlightFixData, ? super List<FlightItemDetail>, Unit> callback) {
        resultCallback = callback;
    }
}
