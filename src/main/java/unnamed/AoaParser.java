/*
 * Reassembles packets from a stream of USB byte slices and routes each payload by its type byte to
 * a parser or to the listener. onReceive queues slices, start launches a background loop that
 * drains the queue into parseBuffer, and parseBuffer appends to mainPool, finds complete packets
 * and calls dispatchMessage. A loop runs only between a successful claimLoop and either release or
 * a newer claim. The running flag gates both queueing and looping. claimLoop, parseBuffer and the
 * loop's exit cleanup all lock this same instance.
 */
package unnamed;

import android.os.Process;

import com.zenlenix.log.LogUtil;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AoaParser implements UsbParser {

    /**
     * Bytes in front of each payload; the payload length is read at offset 12 of this header and
     * the type byte at offset 7.
     */
    public final int headerSize = 16;

    public final DataPool mainPool = new DataPool(800 * 1024);
    public final DataPool videoPool = new DataPool(800 * 1024);
    public final DataPool mediaPool = new DataPool(100 * 1024);
    public final DataPool flightPool = new DataPool(20 * 1024);
    public final DataPool cameraPool = new DataPool(100 * 1024);
    public final DataPool sensorPool = new DataPool(10 * 1024);
    public final DataPool statusPool = new DataPool(10 * 1024);

    /**
     * Slices waiting for the parse thread; onReceive empties it whenever it already holds more
     * than 1000, dropping that whole backlog.
     */
    public final ConcurrentLinkedQueue<ByteSlice2> pendingPackets = new ConcurrentLinkedQueue<>();

    /**
     * True while a parse loop owns the parser; onReceive discards data while it is false.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Bumped by each successful claimLoop, so an older loop can tell that a newer one has replaced
     * it.
     */
    private final AtomicInteger generation = new AtomicInteger();

    /**
     * Returns -1 when a loop already runs, otherwise sets running and returns the new generation;
     * being synchronized, two start calls cannot both claim it.
     */
    private synchronized int claimLoop() {
        if (running.get()) {
            return -1;
        }
        running.set(true);
        return generation.incrementAndGet();
    }

    /**
     * May stay null, in which case directly parsed packets are built and then dropped.
     */
    public PacketListener listener = null;

    @Override
    public void resetCameraPool() {
        LogUtil.errorWithCaller("AoaParser 重置相机数据池");
        cameraPool.reset();
    }

    @Override
    public void resetFlightPool() {
        LogUtil.errorWithCaller("AoaParser 重置飞控数据池");
        flightPool.reset();
    }

    @Override
    public void onReceive(ByteSlice2 revBytes) {
        // Slices arriving before start or after release are thrown away.
        if (!running.get()) {
            return;
        }
        // Dropping the backlog lets parsing continue from newer data; mainPool then has to resync
        // on the next header it finds.
        if (pendingPackets.size() > 1000) {
            pendingPackets.clear();
            LogUtil.error("USB数据解析压力大 已清空缓存!!");
        }
        pendingPackets.offer(revBytes);
    }

    @Override
    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    /**
     * Type 6 goes to the video parser with videoPool and mediaPool, and types 5, 0x21, 0x31 and
     * 0x41 go to the pooled parser, each with its own pool. The other listed types are parsed into
     * a fresh packet object and sent with sub-id 0 over USB. Any other type is silently ignored.
     */
    public final void dispatchMessage(byte type, byte[] buffer, int offset, int length) throws Exception {
        if (type == (byte) 6) {
            AoaPacketUtils.INSTANCE.parseVideoPacket(videoPool, mediaPool, buffer, offset, length, listener);
            return;
        }
        if (type == (byte) 5) {
            AoaPacketUtils.INSTANCE.parsePooledPacket(type, cameraPool, buffer, offset, length, listener);
            return;
        }
        if (type == (byte) 0x21) {
            AoaPacketUtils.INSTANCE.parsePooledPacket(type, flightPool, buffer, offset, length, listener);
            return;
        }
        if (type == (byte) 0x31) {
            AoaPacketUtils.INSTANCE.parsePooledPacket(type, sensorPool, buffer, offset, length, listener);
            return;
        }
        if (type == (byte) 0x41) {
            AoaPacketUtils.INSTANCE.parsePooledPacket(type, statusPool, buffer, offset, length, listener);
            return;
        }

        if (type == (byte) 0x32) {
            BasePacket pkt = new FpvDataMessage();
            pkt.parse(buffer, offset, length);
            if (listener != null) {
                listener.onPacket((byte) 0x32, (short) 0, pkt, ConnectionMode.USB);
            }
            return;
        }

        if (type == (byte) 0x33) {
            BasePacket pkt = new Fpv2Record();
            pkt.parse(buffer, offset, length);
            if (listener != null) {
                listener.onPacket((byte) 0x33, (short) 0, pkt, ConnectionMode.USB);
            }
            return;
        }

        if (type == (byte) 0x34) {
            BasePacket pkt = new Packet34Data();
            pkt.parse(buffer, offset, length);
            if (listener != null) {
                listener.onPacket((byte) 0x34, (short) 0, pkt, ConnectionMode.USB);
            }
            return;
        }

        if (type == (byte) 0x35) {
            BasePacket pkt = new RockerBtnRevData();
            pkt.parse(buffer, offset, length);
            if (listener != null) {
                listener.onPacket((byte) 0x35, (short) 0, pkt, ConnectionMode.USB);
            }
            return;
        }

        // 0xA1 packets are forwarded to the listener as class index 0x31
        if (type == (byte) 0xA1) {
            BasePacket pkt = new PacketA1Data();
            pkt.parse(buffer, offset, length);
            if (listener != null) {
                listener.onPacket((byte) 0x31, (short) 0, pkt, ConnectionMode.USB);
            }
            return;
        }
    }

    /**
     * Synchronized so it cannot overlap claimLoop or the loop's exit cleanup. Bytes up to the end
     * of the last complete packet are consumed, and an incomplete packet stays in mainPool until
     * later slices complete it.
     */
    public final synchronized void parseBuffer(ByteSlice2 slice) {
        try {
            mainPool.append(slice.getData(), slice.getLength());
            byte[] buffer = mainPool.getBuffer();

            // Index of the last byte of the last dispatched packet, or -1 when no packet was
            // complete.
            int finalStartIndex = -1;

            // scan for packet headers: payload length at offset 12, type at offset 7, payload after the header
            for (int i = 0; i < mainPool.getLength() - headerSize; i++) {
                if (AoaPacketUtils.INSTANCE.isPacketHeader(buffer, i)) {
                    // The length counts only the payload that follows the header.
                    int packageLen = ByteUtils.readInt(buffer, i + 12);

                    // A negative length cannot belong to a real header, so scanning goes on at the
                    // next byte.
                    if (packageLen < 0) {
                        continue;
                    }

                    // Stops when the payload is not all buffered yet, keeping the bytes from this
                    // header onward. With 100 bytes buffered, a header at 20 declaring 70 needs
                    // 20+16+70=106 bytes, so it waits.
                    if (packageLen > mainPool.getLength() - i - headerSize) {
                        break;
                    }

                    byte type = buffer[i + 7];
                    // A payload that fails to parse is only logged and still counts as consumed,
                    // so one bad packet cannot stall the stream.
                    try {
                        dispatchMessage(type, buffer, i + headerSize, packageLen);
                    } catch (Exception e) {
                        LogUtil.error("解析报错:" + e);
                    }

                    // Jumps to the packet's last byte so that the loop's i++ resumes right after
                    // it; a header at 0 with length 100 gives 115, and 116 bytes are later
                    // consumed.
                    finalStartIndex = (i + headerSize + packageLen - 1);
                    i = finalStartIndex;
                }
            }
            if (finalStartIndex != -1) {
                // Also drops any non-header bytes that were skipped before the dispatched packets.
                mainPool.consume(finalStartIndex + 1);
            }
        } catch (Exception e) {
            // Errors outside dispatch, such as from append or readInt, are logged together with
            // the slice and pool lengths.
            LogUtil.error("解析报错:" + e);
            LogUtil.error("解析报错:" + slice.getLength() + "," + mainPool.getLength());
        }
    }

    @Override
    public void release() {
        LogUtil.errorWithCaller("AoaParser UsbParser.release");
        // Ends the loop at its next check and makes onReceive drop new data.
        running.set(false);
        mainPool.reset();
        pendingPackets.clear();
    }

    @Override
    public void start() {
        // Each start tries to open a parse loop on a thread named aoa_parse_thread; claimLoop lets
        // only one loop run at a time.
        ThreadsKt.thread$default(false, false, null, "aoa_parse_thread", 0, new Function0() {
            @Override
            public Object invoke() {
                invokeLoop();
                return Unit.INSTANCE;
            }

            public final void invokeLoop() {
                try {
                    final int gen = claimLoop();
                    if (gen != -1) {
                        // Raises the parse thread's priority so queued slices are drained with
                        // little delay.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                        LogUtil.error("aoa开始解析usb数据");
                        // Exits when release clears running or when a newer claim bumps
                        // generation.
                        while (running.get() && generation.get() == gen) {
                            while (!pendingPackets.isEmpty()) {
                                ByteSlice2 revBytes = pendingPackets.poll();
                                if (revBytes != null) {
                                    parseBuffer(revBytes);
                                }
                            }
                            // Sleeps briefly between drains instead of spinning on an empty queue.
                            Thread.sleep(1);
                        }
                        // Only a loop that still holds the current generation clears state. If
                        // release and a new start already happened, this keeps the old loop from
                        // stopping the new one.
                        synchronized (AoaParser.this) {
                            if (generation.get() == gen) {
                                running.set(false);
                                pendingPackets.clear();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the sleep leaves the loop and is rethrown out of invoke.
                    throw rethrow(e);
                }
            }

            // rethrows the checked exception without wrapping it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, 23, null);
    }
}
