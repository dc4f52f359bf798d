/*
 * Builds byte frames for a link protocol and sends some of them over USB through UsbLinkManager.
 * Most builders end in the five-argument buildPacket, which wraps a payload of n bytes in an n+19
 * byte envelope: a start marker, the length, a 32-bit field, two int parameters, an XOR check
 * byte, the payload and an end marker. sendSyncWrite and parseWriteResult cooperate through
 * syncLock and the volatile writeResult. A write prefixes the last writeResult to its data, sends
 * it, then waits up to 200 ms for parseWriteResult to store a new result and notify. buildFrame
 * produces a separate framing with a 15-byte header and an additive checksum.
 */
package unnamed;

import com.zenlenix.log.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class PacketBuilder {
   public static final PacketBuilder INSTANCE = new PacketBuilder();
   public static final int DCode = 67239938;
   public static final int CMD_SYNC_WRITE = 16777323;
   public static final int CMD_USB_WRITE = 16777416;
   public static final int CMD_SOCKET_READ = 33554535;
   public static final int CMD_SOCKET_CLOSE = 33554633;
   public static final byte[] MagicHeader;
   public static final byte[] VersionBytes;
   public static final Object syncLock;
   public static volatile long writeResult;

   public final int buildHeaderWord(int command, int length, int type) {
      // Fields are ORed, not masked: command goes from bit 16 up, 0x04000000 is always set, length
      // goes from bit 8 up and type sits in the low byte. Values above 255 in length or type spill
      // into the next field. For example, (3, 5, 2) gives 0x00030000 | 0x04000000 | 0x500 | 2 =
      // 0x04030502.
      return command << 16 | 67108864 | length << 8 | type;
   }

   public final byte[] buildCommand(int command) {
      // The command with 0x3010000 ORed in lands in the 32-bit field at bytes 5 to 8. With no
      // payload the result is a bare 19-byte packet.
      return this.buildPacket(command | 0x3010000, 0, 0, null, 0);
   }

   public final byte[] buildInitPacket() {
      int payloadSize = 4;
      byte[] payload = new byte[payloadSize];
      Arrays.fill(payload, (byte)0);
      // A four-byte zero payload gives a 23-byte packet with CMD_SYNC_WRITE in the 32-bit field.
      return this.buildPacket(CMD_SYNC_WRITE, 0, 0, payload, payloadSize);
   }

   public final byte[] buildSyncPacket() {
      byte[] data = new byte[]{0, 1, 5};
      // Three fixed payload bytes give a 22-byte packet.
      return this.buildPacket(CMD_SOCKET_READ, 0, 0, data, 3);
   }

   public final byte[] buildPacket(int command, int param) {
      // The caller's command becomes the length argument of buildHeaderWord and param becomes its
      // type, with 3 as the command field. So (5, 2) packs to 0x04030502, which then travels in
      // the 32-bit field.
      return this.buildPacket(this.buildHeaderWord(3, command, param), 0, 0, null, 0);
   }

   public final byte[] buildWritePacket(int type, int opCode, int indexNum, int addr, int len) {
      // With 0 as the command field, the header word is 0x04000000 | type << 8 | opCode.
      int header = this.buildHeaderWord(0, type, opCode);
      byte[] payload = new byte[12];
      // The 12-byte payload holds three little-endian ints: indexNum reduced to its low two bits,
      // then addr, then len.
      System.arraycopy(this.intToBytes(indexNum & 3), 0, payload, 0, 4);
      System.arraycopy(this.intToBytes(addr), 0, payload, 4, 4);
      System.arraycopy(this.intToBytes(len), 0, payload, 8, 4);
      PacketBuilder.PacketBuffer packetBuffer = new PacketBuilder.PacketBuffer();
      packetBuffer.setId(header);
      packetBuffer.setLength(12);
      System.arraycopy(payload, 0, packetBuffer.getData(), 0, packetBuffer.getLength());
      // The result is a 31-byte packet carrying the header word in the 32-bit field.
      return this.buildPacket(header, 0, 0, payload, 12);
   }

   /**
    * Layout for n = length: byte 0 is 0xAA, and bytes 1 to 4 hold length least-significant first.
    * Bytes 5 to 8 hold the low 32 bits of timestamp most-significant first, bytes 9 to 12 param1
    * and bytes 13 to 16 param2, also most-significant first. Byte 17 is the check byte, bytes 18
    * to 17+n the payload, and byte 18+n the 0xBB end marker.
    */
   public final byte[] buildPacket(long timestamp, int param1, int param2, byte[] payload, int length) {
      byte[] ret = new byte[length + 19];
      Arrays.fill(ret, (byte)0);
      ret[0] = (byte)(-86 & 255);
      ret[1] = (byte)(length & 255);
      ret[2] = (byte)(length >> 8 & 255);
      ret[3] = (byte)(length >> 16 & 255);
      ret[4] = (byte)(length >> 24 & 255);
      ret[5] = (byte)((int)(timestamp >> 24 & 255L));
      ret[6] = (byte)((int)(timestamp >> 16 & 255L));
      ret[7] = (byte)((int)(timestamp >> 8 & 255L));
      ret[8] = (byte)((int)(timestamp & 255L));
      ret[9] = (byte)(param1 >> 24 & 255);
      ret[10] = (byte)(param1 >> 16 & 255);
      ret[11] = (byte)(param1 >> 8 & 255);
      ret[12] = (byte)(param1 & 255);
      ret[13] = (byte)(param2 >> 24 & 255);
      ret[14] = (byte)(param2 >> 16 & 255);
      ret[15] = (byte)(param2 >> 8 & 255);
      ret[16] = (byte)(param2 & 255);
      // The check byte covers bytes 0 to 16 only. It must therefore be computed after the header
      // is filled, and it excludes the payload.
      ret[17] = xorChecksum(ret, 17);
      int steps = 18;
      if (length > 0) {
         // A null payload with a positive length leaves the payload area zero but still reserved,
         // so the end marker stays at index 18 + length.
         if (payload != null) {
            System.arraycopy(payload, 0, ret, steps, length);
         }

         steps += length;
      }

      ret[steps] = (byte)(-69 & 255);
      return ret;
   }

   public final int getDCode() {
      return DCode;
   }

   public final int getJCode() {
      return CMD_SOCKET_CLOSE;
   }

   /**
    * The header starts with the MagicHeader bytes, then holds the payload length as a short at
    * offset 5, protocolVersion at offset 7, and the payload's byte sum as a short at offset 13.
    * The (short) casts keep only the low 16 bits of the length and the sum.
    */
   public final byte[] buildFrame(byte[] payload, byte protocolVersion) {
      Intrinsics.checkNotNullParameter(payload, "data");
      byte[][] parts = new byte[2][];
      byte[] header = new byte[15];
      System.arraycopy(MagicHeader, 0, header, 0, MagicHeader.length);
      ByteUtils.putShort((short)payload.length, header, 5);
      header[7] = protocolVersion;
      parts[0] = header;
      parts[1] = payload;
      ByteUtils.putShort((short)this.checksumRange(payload, 0, payload.length), header, 13);
      byte[] frame = ByteUtils.concatAll(parts);
      Intrinsics.checkNotNullExpressionValue(frame, "concatAll(...)");
      return frame;
   }

   /**
    * Adds bytes as unsigned values 0 to 255 with no wrap, so {0xFF, 0x01} sums to 256. Truncation
    * is left to the caller.
    */
   public final int checksumRange(byte[] buf, int start, int len) {
      Intrinsics.checkNotNullParameter(buf, "data");
      int checksum = 0;

      for (int i = 0; i < len; i++) {
         checksum += BitUtils.toUnsigned(buf[start + i]) & 255;
      }

      return checksum;
   }

   /**
    * Builds the frame from the current writeResult as eight little-endian bytes followed by the
    * first length bytes of data. It is sent with type | 0x4010000 in the 32-bit field, so data
    * must hold at least length bytes.
    */
   public final void sendSyncWrite(int type, byte[] data, int length) {
      Intrinsics.checkNotNullParameter(data, "data");
      int command = type | 0x4010000;
      byte[] resultBytes = longToBytes(writeResult);
      int frameLength = resultBytes.length + length;
      byte[] frame = new byte[frameLength];
      System.arraycopy(resultBytes, 0, frame, 0, resultBytes.length);
      System.arraycopy(data, 0, frame, resultBytes.length, length);
      // wait releases syncLock, which lets parseWriteResult enter its block and notify. If no
      // notify comes, the call simply returns after 200 ms. An interrupt or send failure is only
      // logged.
      synchronized(syncLock) {
         try {
            INSTANCE.sendUsbPacket(command, 0, 0, frame, frameLength);
            syncLock.wait(200L);
         } catch (Exception e) {
            LogUtil.error("arlinkSyncSocketWrite exception is " + e.getMessage());
         }

      }
   }

   /**
    * Builds the same envelope as buildPacket, sends it under syncLock, and returns the bytes even
    * when the send threw, since that exception is only logged. The lock is re-entrant, so calling
    * this from sendSyncWrite's synchronized block does not block.
    */
   public final byte[] sendUsbPacket(long timestamp, int param1, int param2, byte[] payload, int length) {
      byte[] ret = new byte[length + 19];
      Arrays.fill(ret, (byte) 0);
      ret[0] = -86;
      ret[1] = (byte) (length & 0xFF);
      ret[2] = (byte) ((length >> 8) & 0xFF);
      ret[3] = (byte) ((length >> 16) & 0xFF);
      ret[4] = (byte) ((length >> 24) & 0xFF);

      ret[5] = (byte) ((timestamp >> 24) & 0xFF);
      ret[6] = (byte) ((timestamp >> 16) & 0xFF);
      ret[7] = (byte) ((timestamp >> 8) & 0xFF);
      ret[8] = (byte) (timestamp & 0xFF);

      ret[9]  = (byte) ((param1 >> 24) & 0xFF);
      ret[10] = (byte) ((param1 >> 16) & 0xFF);
      ret[11] = (byte) ((param1 >> 8)  & 0xFF);
      ret[12] = (byte) (param1 & 0xFF);

      ret[13] = (byte) ((param2 >> 24) & 0xFF);
      ret[14] = (byte) ((param2 >> 16) & 0xFF);
      ret[15] = (byte) ((param2 >> 8)  & 0xFF);
      ret[16] = (byte) (param2 & 0xFF);

      ret[17] = xorChecksum(ret, 17);

      int steps = 18;

      if (length > 0) {
         if (payload != null) {
            System.arraycopy(payload, 0, ret, steps, length);
         }
         steps += length;
      }

      ret[steps] = (byte) (0xBB & 0xFF);

      synchronized(syncLock) {
         try {
            UsbLinkManager.getInstance().send(ret);
         } catch (Exception e) {
            LogUtil.error("arlinkSyncUsbPacketWrite exception is " + e.getMessage());
         }

         return ret;
      }
   }

   /**
    * Content starts at buff's offset. A 16-byte reply carries a little-endian 64-bit value in
    * bytes 0 to 7 and a little-endian 32-bit position in bytes 8 to 11. An 8-byte reply is only
    * logged, and other sizes are ignored.
    */
   public final void parseWriteResult(ByteSlice buff, int sta) {
      Intrinsics.checkNotNullParameter(buff, "revBytes");
      int contentOffset = buff.getOffset();
      if (buff.getSize() == 16) {
         long data = ((buff.getBuffer()[contentOffset + 7] & 255L) << 56)
                 + ((buff.getBuffer()[contentOffset + 6] & 255L) << 48)
                 + ((buff.getBuffer()[contentOffset + 5] & 255L) << 40)
                 + ((buff.getBuffer()[contentOffset + 4] & 255L) << 32)
                 + ((buff.getBuffer()[contentOffset + 3] & 255L) << 24)
                 + ((buff.getBuffer()[contentOffset + 2] & 255L) << 16)
                 + ((buff.getBuffer()[contentOffset + 1] & 255L) << 8)
                 + (buff.getBuffer()[contentOffset] & 255L);
         int pos = ((buff.getBuffer()[contentOffset + 11] & 255) << 24)
                 + ((buff.getBuffer()[contentOffset + 10] & 255) << 16)
                 + ((buff.getBuffer()[contentOffset + 9] & 255) << 8)
                 + (buff.getBuffer()[contentOffset + 8] & 255);
         // sta picks what becomes writeResult: the value on send failure, the position on position
         // error, and their sum on success, so value 1000 and position 24 give 1024. An unknown
         // sta leaves writeResult unchanged.
         if (sta == SocketWriteStatus.SOCKET_SEND_FAIL.getCode()) {
            writeResult = data;
         } else if (sta == SocketWriteStatus.SOCKET_POS_ERROR.getCode()) {
            writeResult = (long) pos;
         } else if (sta == SocketWriteStatus.SOCKET_WRITE_SUCCESS.getCode()) {
            writeResult = data + (long) pos;
         } else {
            LogUtil.error("parseSocketWriteData unknown usbPacket.sta");
         }

         // The notify runs for every 16-byte reply, including an unknown sta, waking one thread
         // blocked in sendSyncWrite.
         synchronized(syncLock) {
            try {
               syncLock.notify();
            } catch (Exception e) {
               LogUtil.error("parseSocketWriteData exception is " + e.getMessage());
            }

         }
      } else {
         // An 8-byte reply updates neither writeResult nor any waiter.
         if (buff.getSize() == 8) {
            int pos = ((buff.getBuffer()[contentOffset + 7] & 255) << 56) +
                    ((buff.getBuffer()[contentOffset + 6] & 255) << 48) +
                    ((buff.getBuffer()[contentOffset + 5] & 255) << 40) +
                    ((buff.getBuffer()[contentOffset + 4] & 255) << 32) +
                    ((buff.getBuffer()[contentOffset + 3] & 255) << 24) +
                    ((buff.getBuffer()[contentOffset + 2] & 255) << 16) +
                    ((buff.getBuffer()[contentOffset + 1] & 255) << 8) +
                    (buff.getBuffer()[contentOffset] & 255);
            String result = "parseSocketWriteData len: " + buff.getSize() +
                    " sta: " + sta +
                    " pos: " + pos;
            LogUtil.error(result);
         }

      }
   }

   public final byte[] getVersionBytes() {
      return VersionBytes;
   }

   public final byte[] getMagicHeader() {
      return MagicHeader;
   }

   // Little-endian 4-byte representation.
   public final byte[] intToBytes(int value) {
      byte[] src = ByteBuffer.allocate(Integer.BYTES)
              .putInt(value)
              .array();
      byte[] bytes = new byte[src.length];
      for (int i = 0; i < src.length; i++) {
         // ByteBuffer writes big-endian, so reversing the array gives little-endian: 0x01020304
         // becomes {0x04, 0x03, 0x02, 0x01}.
         bytes[src.length - 1 - i] = src[i];
      }
      return bytes;
   }

   // Little-endian 8-byte representation.
   public final byte[] longToBytes(long value) {
      byte[] src = ByteBuffer.allocate(8).putLong(value).array();
      byte[] bytes = new byte[8];
      for (int i = 0; i < 8; i++) {
         bytes[i] = src[7 - i];
      }
      return bytes;
   }

   /**
    * Starts from 0xFF and XORs in each of the first len bytes, so an empty range yields 0xFF. For
    * example, {0x01, 0x02} gives 0xFF ^ 0x01 ^ 0x02 = 0xFC.
    */
   public final byte xorChecksum(byte[] buf, int len) {
      Intrinsics.checkNotNullParameter(buf, "arr");
      int x = 255;

      for (int i = 0; i < len; ++i) {
         x = (x ^ buf[i]) & 255;
      }

      return (byte)x;
   }

   /**
    * Same check over buf[start, start + len), but it returns 0 instead of throwing when the range
    * runs past the end of buf.
    */
   public final byte xorChecksumRange(byte[] buf, int start, int len) {
      Intrinsics.checkNotNullParameter(buf, "arr");
      if (buf.length < start + len) {
         return 0;
      } else {
         int x = 255;

         for (int i = 0; i < len; ++i) {
            x = (x ^ buf[start + i]) & 255;
         }

         return (byte)x;
      }
   }

   static {
      // Fills the header and version constants from hex strings and creates the monitor shared by
      // the send and parse paths.
      byte[] header = ByteUtils.hexStringToByte("FFA5AA5AFF");
      Intrinsics.checkNotNullExpressionValue(header, "hexStringToByte(...)");
      MagicHeader = header;
      VersionBytes = ByteUtils.hexStringToByte("06000000");
      syncLock = new Object();
   }

   /**
    * Scratch record with an id, a used length and a fixed 4096-byte data array.
    */
   public static final class PacketBuffer {
      public int id;
      public int length;
      public byte[] data = new byte[4096];

      public PacketBuffer() {
         Arrays.fill(this.data, (byte)0);
      }

      public final byte[] getData() {
         return this.data;
      }

      public final int getLength() {
         return this.length;
      }

      public final void setLength(int length) {
         this.length = length;
      }

      public final void setId(int id) {
         this.id = id;
      }
   }
}
