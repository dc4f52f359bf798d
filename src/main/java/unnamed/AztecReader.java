/*
 * Decodes an Aztec symbol from a binarized image by detecting it, decoding the detected channel,
 * and packaging the decoder's name, payload, bit length and corner points as a BarcodeResult.
 * Detection runs at most twice: once with detect(false), and again with detect(true) only when the
 * first pass yields no decoded payload. Every Throwable leaves decode through rethrow, so checked
 * reader exceptions escape even though the interface method does not declare them.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class AztecReader implements CodeReader {
   @Override
   public BarcodeResult decode(BinaryBitmap image, Map hints) {
      try {
         AztecDetector detector = new AztecDetector(image.getBlackMatrix());
         ResultPoint[] points = null;
         PayloadBuffer decoderResult = null;
         ScanException firstException = null;
         FormatException firstFormatException = null;

         try {
            // First pass. A ScanException or FormatException here is only recorded, so the second
            // pass can still run.
            ChannelSpec detectorResult = detector.detect(false);
            points = detectorResult.getResultPoints();
            decoderResult = new AztecDecoder().decode(detectorResult);
         } catch (ScanException notFound) {
            firstException = notFound;
         } catch (FormatException format) {
            firstFormatException = format;
         }

         // Reached with a null result only after the first pass threw, or after its decoder
         // returned null. If the retry fails, the exception recorded by the first pass is thrown
         // in preference to the retry's own. The retry's exception surfaces only when the first
         // pass recorded none.
         if (decoderResult == null) {
            try {
               ChannelSpec retryResult = detector.detect(true);
               points = retryResult.getResultPoints();
               decoderResult = new AztecDecoder().decode(retryResult);
            } catch (ScanException | FormatException e) {
               if (firstException != null) {
                  throw firstException;
               }

               if (firstFormatException != null) {
                  throw firstFormatException;
               }

               throw e;
            }
         }

         if (hints != null) {
            ResultPointCallback rpcb = (ResultPointCallback)hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
               // points was assigned by the same pass that produced decoderResult, so every
               // reported point belongs to the decoded symbol.
               for (ResultPoint point : points) {
                  rpcb.foundPossibleResultPoint(point);
               }
            }
         }

         BarcodeResult result = new BarcodeResult(
            decoderResult.getName(),
            decoderResult.getPayload(),
            decoderResult.getBitLength(),
            points,
            BarcodeFormat.AZTEC,
            System.currentTimeMillis()
         );
         // Byte segments and the error-correction label are attached as metadata only when the
         // decoder supplied them.
         List byteSegments = decoderResult.getItems();
         if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
         }

         String ecLevel = decoderResult.getLabel();
         if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
         }

         return result;
      } catch (Throwable thrown) {
         // rethrow never returns normally. The throw keyword only satisfies the compiler's need
         // for a terminating statement.
         throw rethrow(thrown);
      }
   }

   @Override
   public BarcodeResult decode(BinaryBitmap image) {
      // Passing no hints means no result-point callback is invoked.
      return this.decode(image, null);
   }

   /**
    * Each decode creates its own detector and decoder, so the reader holds no state to clear.
    */
   @Override
   public void reset() {
   }

   // Rethrows checked reader exceptions that the interface method does not declare.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original Throwable is thrown unwrapped. The
      // RuntimeException return type lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
