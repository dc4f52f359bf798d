/*
 * Wraps a stream and inserts fixed bytes into it. The first two bytes come from the wrapped
 * stream, then the 29 EXIF_HEADER bytes, then the orientation byte, then the rest of the wrapped
 * stream. bytesRead is the only position state. Both read methods and skip advance it, which is
 * why mark and reset are refused.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class OrientationInputStream extends FilterInputStream {
   public static final byte[] EXIF_HEADER = new byte[]{-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0};
   public static final int EXIF_HEADER_LENGTH;
   public static final int HEADER_END_POSITION;
   public final byte orientation;
   public int bytesRead;

   static {
      EXIF_HEADER_LENGTH = EXIF_HEADER.length;
      // 29 header bytes plus the 2 passed-through bytes make 31, the position at which the
      // orientation byte is served.
      HEADER_END_POSITION = EXIF_HEADER_LENGTH + 2;
   }

   public OrientationInputStream(InputStream in, int orientation) {
      super(in);
      // Accepts only -1 to 8 and stores the value as a single byte.
      if (orientation >= -1 && orientation <= 8) {
         this.orientation = (byte)orientation;
      } else {
         throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
      }
   }

   @Override
   public void mark(int readLimit) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean markSupported() {
      return false;
   }

   @Override
   public int read() throws IOException {
      int read;
      if (this.bytesRead >= 2 && this.bytesRead <= HEADER_END_POSITION) {
         if (this.bytesRead == HEADER_END_POSITION) {
            read = this.orientation;
         } else {
            // Positions 2 to 30 map to header indices 0 to 28. The mask turns a negative byte such
            // as -1 into 255, as read() must return 0 to 255.
            read = EXIF_HEADER[this.bytesRead - 2] & 255;
         }
      } else {
         read = super.read();
      }

      // End of stream does not move the counter, so repeated calls at the end keep returning -1.
      if (read != -1) {
         ++this.bytesRead;
      }

      return read;
   }

   @Override
   public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
      int toRead;
      // Each branch can return fewer bytes than asked: at most the rest of the first two bytes,
      // the rest of the header, or the single orientation byte. Callers must keep reading in a
      // loop.
      if (this.bytesRead > HEADER_END_POSITION) {
         toRead = super.read(buffer, byteOffset, byteCount);
      } else if (this.bytesRead == HEADER_END_POSITION) {
         buffer[byteOffset] = this.orientation;
         toRead = 1;
      } else if (this.bytesRead < 2) {
         toRead = super.read(buffer, byteOffset, 2 - this.bytesRead);
      } else {
         // For example, at bytesRead 20 with byteCount 100 this copies 11 header bytes, and the
         // next call serves the orientation byte.
         toRead = Math.min(HEADER_END_POSITION - this.bytesRead, byteCount);
         System.arraycopy(EXIF_HEADER, this.bytesRead - 2, buffer, byteOffset, toRead);
      }

      if (toRead > 0) {
         this.bytesRead += toRead;
      }

      return toRead;
   }

   @Override
   public void reset() {
      throw new UnsupportedOperationException();
   }

   @Override
   public long skip(long byteCount) throws IOException {
      long skipped = super.skip(byteCount);
      if (skipped > 0L) {
         // Skipped bytes count toward the position like bytes that were read.
         this.bytesRead = (int)((long)this.bytesRead + skipped);
      }

      return skipped;
   }
}
