/*
 * Decodes through an EAN-13 decoder and turns each result into UPC-A by dropping its leading '0'.
 * A result that starts with any other character is rejected with FormatException.
 */
package unnamed;

import java.util.Map;

public final class UpcEConverter extends OneDReader {
   public final OneDReader ean13Decoder = new Ean13Decoder();

   // An EAN-13 result with a leading '0' is turned into a UPC-A result without it
   public static BarcodeResult expandUpcE(BarcodeResult result) throws FormatException {
      String string = result.getText();
      // 48 is the char code of '0'. An empty result text throws StringIndexOutOfBoundsException
      // here.
      if (string.charAt(0) != 48) {
         throw FormatException.getFormatInstance();
      } else {
         // For example, text "0123456789012" becomes "123456789012". The result keeps the result
         // points, has null raw bytes and is tagged UPC_A.
         BarcodeResult result2 = new BarcodeResult(string.substring(1), (byte[])null, result.getResultPoints(), BarcodeFormat.UPC_A);
         if (result.getMetadata() != null) {
            result2.putAllMetadata(result.getMetadata());
         }

         return result2;
      }
   }

   public UpcEConverter() {
   }

   @Override
   public BarcodeResult decode(BinaryBitmap image, Map hints) throws FormatException, ScanException {
      return expandUpcE(this.ean13Decoder.decode(image, hints));
   }

   @Override
   public BarcodeResult decodeDefault(BinaryBitmap image) throws FormatException, ScanException {
      return expandUpcE(this.ean13Decoder.decodeDefault(image));
   }

   @Override
   public BarcodeResult decodeRow(int rowNumber, BitRow row, Map hints) throws FormatException, ScanException, DecodeHintException {
      return expandUpcE(this.ean13Decoder.decodeRow(rowNumber, row, hints));
   }

   @Override
   public int decodeMiddle(BitRow row, int[] startRange, StringBuilder resultString) throws ScanException {
      // Passed through without conversion, because it only fills in digits and returns a position,
      // not a result.
      return this.ean13Decoder.decodeMiddle(row, startRange, resultString);
   }

   @Override
   public BarcodeResult decodeRowWithHints(int rowNumber, BitRow row, int[] startGuardRange, Map hints) throws FormatException, ScanException, DecodeHintException {
      return expandUpcE(this.ean13Decoder.decodeRowWithHints(rowNumber, row, startGuardRange, hints));
   }

   @Override
   public BarcodeFormat getBarcodeFormat() {
      return BarcodeFormat.UPC_A;
   }
}
