/*
 * Turns raw USB byte slices into decoded packets delivered to a PacketListener. onReceive checks
 * each outer packet with extractPacket and sorts it by id into an image queue or a data queue; two
 * worker threads, started together by start, drain those queues through consumeQueue and
 * parsePacket. parsePacket sends video packets to AoaPacketUtils with rawBuffer and recvBuffer,
 * one id to PacketBuilder.parseWriteResult, and the rest through parseFrame and routeCommand. The
 * shared running flag gates onReceive and both worker loops; release clears it, interrupts and
 * joins the threads, and empties the queues.
 */
package unnamed;

import android.os.Process;
import com.zenlenix.log.LogUtil;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UsbDataParser implements DataParser {

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   public Thread imageThread;

   public Thread dataThread;

   /**
    * May stay null; the direct deliveries in routeCommand check it, and the pooled and video
    * parsers are handed it as is.
    */
   public PacketListener listener;

   /**
    * rawBuffer and recvBuffer are used only by the video path in parsePacket.
    */
   public final DataPool rawBuffer = new DataPool(819200);

   public final DataPool recvBuffer = new DataPool(102400);

   /**
    * Each of the four pools from here on receives one family of frames in routeCommand;
    * resetFlightBuffer and resetCameraBuffer clear two of them from outside.
    */
   public final DataPool flightBuffer = new DataPool(20480);

   public final DataPool cameraBuffer = new DataPool(102400);

   public final DataPool gpsBuffer = new DataPool(10240);

   public final DataPool sensorBuffer = new DataPool(10240);

   /**
    * No capacity is set, but onReceive empties a queue holding more than 1000 packets before
    * adding another.
    */
   public final LinkedBlockingQueue imageQueue = new LinkedBlockingQueue();

   public final LinkedBlockingQueue dataQueue = new LinkedBlockingQueue();

   /**
    * True between start and release; also cleared by either worker when its loop ends, which in
    * turn ends the other worker's loop.
    */
   public final AtomicBoolean running = new AtomicBoolean(false);

   /**
    * Static pass-throughs to the members they name.
    */
   public static final void access$routeCommand(UsbDataParser parser, byte commandByte, ByteSlice payload) {
      parser.routeCommand(commandByte, payload);
   }

   public static final void access$consumeQueue(UsbDataParser parser, LinkedBlockingQueue queue, String prefix) throws InterruptedException {
      parser.consumeQueue(queue, prefix);
   }

   public static final LinkedBlockingQueue access$getDataQueue$p(UsbDataParser parser) {
      return parser.dataQueue;
   }

   public static final LinkedBlockingQueue access$getImageQueue$p(UsbDataParser parser) {
      return parser.imageQueue;
   }

   public static final AtomicBoolean access$getRunning$p(UsbDataParser parser) {
      return parser.running;
   }

   @Override
   public void setListener(PacketListener callback) {
      this.listener = callback;
   }

   @Override
   public void resetFlightBuffer() {
      LogUtil.errorWithCaller("AoaParser 重置飞控数据池");
      this.flightBuffer.reset();
   }

   @Override
   public void resetCameraBuffer() {
      LogUtil.errorWithCaller("AoaParser 重置相机数据池");
      this.cameraBuffer.reset();
   }

   @Override
   public void onReceive(ByteSlice revBytes) {
      Intrinsics.checkNotNullParameter(revBytes, "revBytes");
      // Nothing is parsed or queued while stopped, so bytes that arrive before start or after
      // release are discarded.
      if (this.running.get()) {
         // Image packets and all other packets go to separate queues; a queue that backs up is dropped.
         this.extractPacket(revBytes, (Function1)(new Function1() {
            @Override
            public Object invoke(Object packet) {
               UsbPacket usbPacket = (UsbPacket)packet;
               Intrinsics.checkNotNullParameter(usbPacket, "usbPacket");
               if (usbPacket.getId() == PacketBuilder.INSTANCE.getDCode()) {
                  // Clearing drops every waiting packet, not only the oldest: with 1001 queued,
                  // the new packet becomes the only one.
                  if (UsbDataParser.this.imageQueue.size() > 1000) {
                     UsbDataParser.this.imageQueue.clear();
                     LogUtil.error("USB数据解析压力大 已清空缓存!!");
                  }

                  UsbDataParser.this.imageQueue.offer(usbPacket);
                  return Unit.INSTANCE;
               }

               if (UsbDataParser.this.dataQueue.size() > 1000) {
                  UsbDataParser.this.dataQueue.clear();
                  LogUtil.error("USB数据解析压力大 已清空缓存!!");
               }

               UsbDataParser.this.dataQueue.offer(usbPacket);
               return Unit.INSTANCE;
            }
         }));
      }
   }

   /**
    * Routes one frame by its command byte. Frame-type families go to their own DataPool through
    * AoaPacketUtils; the rest are decoded and delivered whole. Command bytes matching no branch
    * are ignored. The constants are signed bytes, so -79 is 0xB1.
    */
   public final void routeCommand(byte commandByte, ByteSlice payload) {
      byte frameType;
      // 24 and -79 go to the GPS pool with frame type 49; in the branches below, 3 and -125 go to
      // the flight pool (33), 2, -126 and -124 to the camera pool (5), and 5 and 4 to the sensor
      // pool (65).
      if (commandByte != 24 && commandByte != -79) {
         if (commandByte == 3 || commandByte == -125) {
            frameType = 33;
            AoaPacketUtils.INSTANCE.parsePooledPacket(frameType, this.flightBuffer, payload.getBytes(), payload.getOffset(), payload.getLength(), this.listener);
            return;
         }

         if (commandByte == 2 || commandByte == -126 || commandByte == -124) {
            frameType = 5;
            AoaPacketUtils.INSTANCE.parsePooledPacket(frameType, this.cameraBuffer, payload.getBytes(), payload.getOffset(), payload.getLength(), this.listener);
            return;
         }

         if (commandByte == 5 || commandByte == 4) {
            frameType = 65;
            AoaPacketUtils.INSTANCE.parsePooledPacket(frameType, this.sensorBuffer, payload.getBytes(), payload.getOffset(), payload.getLength(), this.listener);
            return;
         }

         // The remaining commands are decoded into a fresh packet each time and delivered with
         // these ids: -78 as 50, -77 as 51, 16 or -32 as 52, 1 or 6 as 53.
         if (commandByte == -78) {
            BasePacket fpvPacket = new FpvDataMessage();
            fpvPacket.load(payload.getBytes(), payload.getOffset(), payload.getLength());
            PacketListener fpvCallback = this.listener;
            if (fpvCallback != null) {
               fpvCallback.deliver((byte)50, (short)0, fpvPacket, ConnectionMode.USB);
            }
         } else if (commandByte == -77) {
            BasePacket recordPacket = new Fpv2Record();
            recordPacket.load(payload.getBytes(), payload.getOffset(), payload.getLength());
            PacketListener recordCallback = this.listener;
            if (recordCallback != null) {
               recordCallback.deliver((byte)51, (short)0, recordPacket, ConnectionMode.USB);
            }
         } else if (commandByte != 16 && commandByte != -32) {
            if (commandByte == 1 || commandByte == 6) {
               BasePacket btnPacket = new RockerBtnRevData();
               btnPacket.load(payload.getBytes(), payload.getOffset(), payload.getLength());
               PacketListener btnCallback = this.listener;
               if (btnCallback != null) {
                  btnCallback.deliver((byte)53, (short)0, btnPacket, ConnectionMode.USB);
               }
            }
         } else {
            BasePacket auxPacket = new AuxDataPacket();
            auxPacket.load(payload.getBytes(), payload.getOffset(), payload.getLength());
            PacketListener auxCallback = this.listener;
            if (auxCallback != null) {
               auxCallback.deliver((byte)52, (short)0, auxPacket, ConnectionMode.USB);
            }
         }

      } else {
         frameType = 49;
         AoaPacketUtils.INSTANCE.parsePooledPacket(frameType, this.gpsBuffer, payload.getBytes(), payload.getOffset(), payload.getLength(), this.listener);
      }
   }

   // Frame: magic header, length, command byte at +2, checksum at +8, payload from +10.
   public final void parseFrame(byte[] aioData, int offset, Function2 onFrame) {
      byte[] header = PacketBuilder.INSTANCE.getMagicHeader();
      // Rejects a negative offset or fewer bytes than the header plus the ten fixed bytes that
      // follow it.
      if (offset < 0 || aioData.length - offset < header.length + 10) {
         return;
      }
      // A header mismatch drops the data without trying later offsets.
      if (ByteUtils.matchesAt(aioData, offset, header)) {
         offset += PacketBuilder.INSTANCE.getMagicHeader().length;
         int length = ByteUtils.readIntAt(aioData, offset);
         byte commandByte = aioData[offset + 2];
         int checksum = ByteUtils.readIntAt(aioData, offset + 8);
         offset += 10;
         // The declared length must fit in what remains after the ten fixed bytes; any bytes past
         // the payload are ignored.
         if (length < 0 || length > aioData.length - offset) {
            return;
         }
         // The field holds the sum's low 16 bits, as PacketBuilder writes it.
         if (checksum == (PacketBuilder.INSTANCE.checksumRange(aioData, offset, length) & 0xFFFF)) {
            // Only frames whose checksum matches reach onFrame; a mismatch is dropped without
            // logging.
            onFrame.invoke(Byte.valueOf(commandByte), new ByteSlice(aioData, offset, length));
         }

      }
   }

   public final void consumeQueue(LinkedBlockingQueue queue, String prefix) throws InterruptedException {
      // The first poll waits up to 50 ms and later polls return at once. The method therefore
      // drains what is queued and returns as soon as the queue is empty, running is cleared or the
      // thread is interrupted.
      for (Object item = queue.poll(50L, TimeUnit.MILLISECONDS); item != null && this.running.get() && !Thread.currentThread().isInterrupted(); item = queue.poll()) {
         Object result;
         // Each packet's failure is caught and logged with the prefix, so one bad packet does not
         // stop the rest.
         try {
            Result.Companion companion = Result.Companion;
            this.parsePacket((UsbPacket)item);
            result = Result.constructorImpl(Unit.INSTANCE);
         } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = Result.constructorImpl(ResultKt.createFailure(e));
         }

         Throwable error = Result.exceptionOrNullImpl(result);
         if (error != null) {
            LogUtil.error(prefix + "解析报错: " + error);
         }
      }

   }

   // Packet: 0xAA, length, id, sequence, timestamp, header checksum at +17, payload from +18, 0xBB trailer.
   public final void extractPacket(ByteSlice aoaData, Function1 onPkt) {
      // Needs at least 19 bytes, the 18 header bytes plus the trailer byte, and the slice must lie
      // within its array.
      if (aoaData.getLength() < 19 || aoaData.getOffset() < 0 || aoaData.getBytes().length - aoaData.getOffset() < aoaData.getLength()) {
         return;
      }
      if (aoaData.getBytes()[aoaData.getOffset()] == -86) {
         int length = ByteUtils.readUShortAt(aoaData.getBytes(), aoaData.getOffset() + 1);
         int packetId = ByteUtils.readInt32At(aoaData.getBytes(), aoaData.getOffset() + 5);
         int seq = ByteUtils.readInt32At(aoaData.getBytes(), aoaData.getOffset() + 9);
         int timeStamp = ByteUtils.readInt32At(aoaData.getBytes(), aoaData.getOffset() + 13);
         byte chkHdr = aoaData.getBytes()[aoaData.getOffset() + 17];
         // Example: a declared length of 100 puts the trailer at offset + 118, and the slice must
         // hold at least 119 bytes.
         int eb5Offset = aoaData.getOffset() + length + 18;
         // The stored header byte is compared with PacketBuilder.xorChecksumRange over the first
         // 17 bytes; a short slice, a wrong trailer or a mismatch drops the packet silently.
         if (aoaData.getLength() >= length + 19 && aoaData.getBytes()[eb5Offset] == -69 && chkHdr == PacketBuilder.INSTANCE.xorChecksumRange(aoaData.getBytes(), aoaData.getOffset(), 17)) {
            // The incoming slice itself is narrowed to the payload and handed to UsbPacket, so
            // this call changes the caller's slice object.
            aoaData.setOffset(aoaData.getOffset() + 18);
            aoaData.setLength(length);
            onPkt.invoke(new UsbPacket(packetId, seq, timeStamp, aoaData));
         }
      }

   }

   public final void parsePacket(UsbPacket packet) {
      if (packet.getId() == PacketBuilder.INSTANCE.getDCode()) {
         // Video packets skip parseFrame and go straight to the video parser with the two video
         // pools.
         AoaPacketUtils.INSTANCE.parseVideoPacket(this.rawBuffer, this.recvBuffer, packet.getSlice().getBytes(), packet.getSlice().getOffset(), packet.getSlice().getLength(), this.listener);
      } else if (packet.getId() == 67174402) {
         // Packets with this id are passed with their sequence number to parseWriteResult instead
         // of being framed.
         PacketBuilder.INSTANCE.parseWriteResult(packet.getSlice(), packet.getSequence());
      } else {
         // All other ids carry a framed payload whose command byte picks the route in
         // routeCommand.
         this.parseFrame(packet.getSlice().getBytes(), packet.getSlice().getOffset(), (Function2)(new Function2() {
            @Override
            public Object invoke(Object commandByte, Object payload) {
               ByteSlice slice = (ByteSlice)payload;
               Intrinsics.checkNotNullParameter(slice, "payload2");
               UsbDataParser.this.routeCommand(((Number)commandByte).byteValue(), slice);
               return Unit.INSTANCE;
            }
         }));
      }

   }

   public final void startDataThread() {
      this.dataThread = ThreadsKt.thread$default(false, false, (ClassLoader)null, "data_parse_thread", 0, (Function0)(new Function0() {
         @Override
         public Object invoke() {
            // Android priorities run from -20, the most favored, to 19, so -19 asks for near-top
            // scheduling.
            Process.setThreadPriority(-19);
            LogUtil.error("开始解析数传数据");

            // consumeQueue returns whenever its queue runs dry, so this loop keeps calling it.
            // Anything it throws, including an interrupted wait, is caught, and the loop then
            // re-checks the flag and the interrupt status.
            while (UsbDataParser.this.running.get() && !Thread.currentThread().isInterrupted()) {
               try {
                  Result.Companion companion = Result.Companion;
                  UsbDataParser.this.consumeQueue(UsbDataParser.this.dataQueue, "data");
                  Result.constructorImpl(Unit.INSTANCE);
               } catch (Throwable e) {
                  Result.Companion companion = Result.Companion;
                  Result.constructorImpl(ResultKt.createFailure(e));
               }
            }

            // Clearing running here also makes the image thread's loop end at its next check.
            UsbDataParser.this.running.set(false);
            UsbDataParser.this.dataQueue.clear();
            return Unit.INSTANCE;
         }
      }), 23, (Object)null);
   }

   public final void startImageThread() {
      this.imageThread = ThreadsKt.thread$default(false, false, (ClassLoader)null, "img_parse_thread", 0, (Function0)(new Function0() {
         @Override
         public Object invoke() {
            Process.setThreadPriority(-19);
            LogUtil.error("开始解析图传数据");

            while (UsbDataParser.this.running.get() && !Thread.currentThread().isInterrupted()) {
               try {
                  Result.Companion companion = Result.Companion;
                  UsbDataParser.this.consumeQueue(UsbDataParser.this.imageQueue, "img");
                  Result.constructorImpl(Unit.INSTANCE);
               } catch (Throwable e) {
                  Result.Companion companion = Result.Companion;
                  Result.constructorImpl(ResultKt.createFailure(e));
               }
            }

            // Clearing running here also makes the data thread's loop end at its next check.
            UsbDataParser.this.running.set(false);
            UsbDataParser.this.imageQueue.clear();
            return Unit.INSTANCE;
         }
      }), 23, (Object)null);
   }

   @Override
   public void release() {
      // Cleared first so both worker loops and onReceive stop taking new work before the threads
      // are interrupted.
      this.running.set(false);

      // Each step is wrapped on its own so a failure in one does not skip the others; both threads
      // are interrupted before either is joined, and each join waits at most one second.
      try {
         Result.Companion companion = Result.Companion;
         Thread thread = this.imageThread;
         Unit result;
         if (thread != null) {
            thread.interrupt();
            result = Unit.INSTANCE;
         } else {
            result = null;
         }

         Result.constructorImpl(result);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         Result.constructorImpl(ResultKt.createFailure(e));
      }

      try {
         Result.Companion companion = Result.Companion;
         Thread thread = this.dataThread;
         Unit result;
         if (thread != null) {
            thread.interrupt();
            result = Unit.INSTANCE;
         } else {
            result = null;
         }

         Result.constructorImpl(result);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         Result.constructorImpl(ResultKt.createFailure(e));
      }

      try {
         Result.Companion companion = Result.Companion;
         Thread thread = this.imageThread;
         Unit result;
         if (thread != null) {
            thread.join(1000L);
            result = Unit.INSTANCE;
         } else {
            result = null;
         }

         Result.constructorImpl(result);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         Result.constructorImpl(ResultKt.createFailure(e));
      }

      try {
         Result.Companion companion = Result.Companion;
         Thread thread = this.dataThread;
         Unit result;
         if (thread != null) {
            thread.join(1000L);
            result = Unit.INSTANCE;
         } else {
            result = null;
         }

         Result.constructorImpl(result);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         Result.constructorImpl(ResultKt.createFailure(e));
      }

      // The queues are cleared even if a worker is still running after its join timed out.
      this.imageQueue.clear();
      this.dataQueue.clear();
   }

   @Override
   public void start() {
      // A second start while running does nothing.
      if (!this.running.get()) {
         this.running.set(true);
         this.startImageThread();
         this.startDataThread();
      }

   }

   public static final class Companion {

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
