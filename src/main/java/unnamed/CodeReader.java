/*
 * Declares decoding of a BinaryBitmap into a zxing Result, with or without a hints map, plus a
 * reset method. Each decode can fail with a not-found, format or checksum exception.
 */
package unnamed;

import com.google.zxing.Result;
import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;
import com.google.zxing.ChecksumException;
import com.google.zxing.BinaryBitmap;

import java.util.Map;

public interface CodeReader {
  Result decode(BinaryBitmap image) throws FormatException, NotFoundException, ChecksumException;

  Result decode(BinaryBitmap image, Map hints)
      throws FormatException, NotFoundException, ChecksumException;

  void reset();
}
