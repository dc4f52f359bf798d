package unnamed;

import java.util.Map;

public interface CodeReader {
  BarcodeResult decode(BinaryBitmap image) throws InvalidFormatException, ScanException, DecodeHintException;

  BarcodeResult decode(BinaryBitmap image, Map hints)
      throws InvalidFormatException, ScanException, DecodeHintException;

  /**
   * Clears any state kept from earlier decode calls before reuse.
   */
  void reset();
}
