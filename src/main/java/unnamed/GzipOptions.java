/*
 * Mutable settings for writing a gzip stream: header name, comment, modification time and mask,
 * plus compression level and buffer size. Only the compression level is range-checked.
 */
package unnamed;

public class GzipOptions {
   public String fileName;
   public String comment;
   /**
    * -1 is the default level and is accepted by the setter alongside 0 through 9.
    */
   public int compressionLevel = -1;
   public int maskBits = 255;
   public int bufferSize = 512;
   public long modificationTime;

   public void setComment(String comment) {
      this.comment = comment;
   }

   public void setCompressionLevel(int compressionLevel) {
      // Values outside -1..9, such as 10, throw and leave the previous level unchanged.
      if (compressionLevel >= -1 && compressionLevel <= 9) {
         this.compressionLevel = compressionLevel;
      } else {
         throw new IllegalArgumentException("Invalid gzip compression level: " + compressionLevel);
      }
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   public void setModificationTime(long modificationTime) {
      this.modificationTime = modificationTime;
   }

   public void setMaskBits(int maskBits) {
      this.maskBits = maskBits;
   }
}
