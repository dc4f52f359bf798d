package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Decodes QR data bits segment by segment into one text buffer. It also keeps the raw bytes of
 * every byte-mode segment.
 */
public abstract class QrBitStreamDecoder {
  /**
   * Indexed by the 6-bit alphanumeric value, so only 0..44 are valid. Numeric mode reuses entries
   * 0..9 as the digits.
   */
  public static final char[] ALPHANUMERIC_CHARS =
      "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

  /**
   * Loops until a terminator mode is read or fewer than 4 bits remain. An IllegalArgumentException
   * thrown while reading becomes FormatException. symbolSequence and parityData stay -1 unless a
   * structured-append header is seen.
   */
  public static PayloadBuffer decode(final byte[] buf, final Version version,
      final ErrorCorrectionLevel ecLevel, final Map hints) throws FormatException {
    BitReader bits = new BitReader(buf);
    StringBuilder result = new StringBuilder(50);
    List<byte[]> byteSegments = new ArrayList<>(1);
    int symbolSequence = -1;
    int parityData = -1;

    try {
      CharacterSetEci currentCharacterSetEci = null;
      boolean fc1InEffect = false;
      Mode mode;
      do {
        if (bits.bitsRemaining() < 4) {
          // Too few bits left for another mode indicator: treat as the end
          mode = Mode.TERMINATOR;
        } else {
          mode = Mode.forBits(bits.readBits(4)); // mode is encoded by 4 bits
        }
        switch (mode) {
          case TERMINATOR:
            break;
          case FNC1_FIRST_POSITION:
          case FNC1_SECOND_POSITION:
            // FNC1 only changes how '%' is handled in alphanumeric segments
            fc1InEffect = true;
            break;
          case STRUCTURED_APPEND:
            // The header needs 16 bits; with fewer, this throws instead of reading past the end.
            if (bits.bitsRemaining() < 16) {
              throw FormatException.getInstance();
            }
            // Read next 8 bits (symbol sequence #) and 8 bits (parity data), then continue
            symbolSequence = bits.readBits(8);
            parityData = bits.readBits(8);
            break;
          case ECI:
            // Count doesn't apply to ECI
            int value = parseEciValue(bits);
            // Applies to every following byte segment until another ECI replaces it.
            currentCharacterSetEci = CharacterSetEci.forValue(value);
            if (currentCharacterSetEci == null) {
              throw FormatException.getInstance();
            }
            break;
          case HANZI:
          default:
            // First handle Hanzi mode which does not start with character count
            if (mode == Mode.HANZI) {
              // Hanzi mode has a subset indicator right after the mode indicator
              int subset = bits.readBits(4);
              // Only subset 1 is decoded. For any other subset, just the count is consumed.
              int countHanzi = bits.readBits(mode.getCharacterCountBits(version));
              if (subset == 0b0001) {
                decodeHanziSegment(bits, result, countHanzi);
              }
            } else {
              // How many characters will follow, encoded in this mode?
              int count = bits.readBits(mode.getCharacterCountBits(version));
              switch (mode) {
                case NUMERIC:
                  decodeNumericSegment(bits, result, count);
                  break;
                case ALPHANUMERIC:
                  decodeAlphanumericSegment(bits, result, count, fc1InEffect);
                  break;
                case BYTE:
                  decodeByteSegment(bits, result, count, currentCharacterSetEci, byteSegments, hints);
                  break;
                case KANJI:
                  decodeKanjiSegment(bits, result, count);
                  break;
                default:
                  throw FormatException.getInstance();
              }
            }
            break;
        }
      } while (mode != Mode.TERMINATOR);
    } catch (IllegalArgumentException iae) {
      throw FormatException.getInstance();
    }

    // Byte segments are returned as null when none were read.
    return new PayloadBuffer(buf,
        result.toString(),
        byteSegments.isEmpty() ? null : byteSegments,
        ecLevel == null ? null : ecLevel.toString(),
        symbolSequence,
        parityData);
  }

  public static void decodeAlphanumericSegment(BitReader bits,
      StringBuilder result,
      int count,
      boolean fc1InEffect) throws FormatException {
    // Read two characters at a time
    int start = result.length();
    while (count > 1) {
      if (bits.bitsRemaining() < 11) {
        throw FormatException.getInstance();
      }
      // Each 11-bit group is first*45+second. For example, "AC" is 10*45+12 = 462. A half above 44
      // throws in toAlphanumericChar.
      int nextTwoCharsBits = bits.readBits(11);
      result.append(toAlphanumericChar(nextTwoCharsBits / 45));
      result.append(toAlphanumericChar(nextTwoCharsBits % 45));
      count -= 2;
    }
    if (count == 1) {
      // special case: one character left
      if (bits.bitsRemaining() < 6) {
        throw FormatException.getInstance();
      }
      // A trailing odd character takes 6 bits; for example, 36 is a space.
      result.append(toAlphanumericChar(bits.readBits(6)));
    }
    if (fc1InEffect) {
      // We need to massage the result a bit if in an FNC1 mode:
      for (int i = start; i < result.length(); i++) {
        if (result.charAt(i) == '%') {
          if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
            // %% is rendered as %
            result.deleteCharAt(i + 1);
          } else {
            // A single % becomes the FNC1 separator 0x1D
            result.setCharAt(i, (char) 0x1D);
          }
        }
      }
    }
  }

  public static void decodeByteSegment(BitReader bits,
      StringBuilder result,
      int count,
      CharacterSetEci currentCharacterSetEci,
      Collection<byte[]> byteSegments,
      Map hints) throws FormatException {
    // Don't crash trying to read more bits than we have available.
    if (8 * count > bits.bitsRemaining()) {
      throw FormatException.getInstance();
    }

    // One byte per 8 bits. With count 0, an empty array is still added to byteSegments.
    byte[] readBytes = new byte[count];
    for (int i = 0; i < count; i++) {
      readBytes[i] = (byte) bits.readBits(8);
    }

    // Without an earlier ECI, the charset is guessed from the bytes and hints. With one, its name
    // is used as the charset name. An unsupported name becomes FormatException.
    String encoding = currentCharacterSetEci == null ?
        CharsetDetector.detectCharset(readBytes, hints) :
        currentCharacterSetEci.name();

    try {
      result.append(new String(readBytes, encoding));
    } catch (UnsupportedEncodingException ignored) {
      throw FormatException.getInstance();
    }

    byteSegments.add(readBytes);
  }

  public static char toAlphanumericChar(int value) throws FormatException {
    if (value >= ALPHANUMERIC_CHARS.length) {
      throw FormatException.getInstance();
    }
    return ALPHANUMERIC_CHARS[value];
  }

  public static void decodeHanziSegment(BitReader bits,
      StringBuilder result,
      int count) throws FormatException {
    // Don't crash trying to read more bits than we have available.
    if (count * 13 > bits.bitsRemaining()) {
      throw FormatException.getInstance();
    }

    // Each character will require 2 bytes. Read the characters as 2-byte pairs
    // and decode as GB2312 afterwards
    byte[] buffer = new byte[2 * count];
    int offset = 0;
    while (count > 0) {
      // Each 13 bits encodes a 2-byte character
      int twoBytes = bits.readBits(13);
      // The 13-bit value is high*0x60+low. For example, 0x061 splits to 0x0101; that is below
      // 0x0A00, so it becomes 0xA2A2.
      int assembledTwoBytes = (twoBytes / 0x060) << 8 | (twoBytes % 0x060);
      // Shift back into one of the two GB2312 byte ranges
      if (assembledTwoBytes < 0x00A00) {
        assembledTwoBytes += 0x0A1A1;
      } else {
        assembledTwoBytes += 0x0A6A1;
      }
      buffer[offset] = (byte) ((assembledTwoBytes >> 8) & 0xFF);
      buffer[offset + 1] = (byte) (assembledTwoBytes & 0xFF);
      offset += 2;
      count--;
    }

    try {
      result.append(new String(buffer, "GB2312"));
    } catch (UnsupportedEncodingException ignored) {
      throw FormatException.getInstance();
    }
  }

  public static void decodeKanjiSegment(BitReader bits,
      StringBuilder result,
      int count) throws FormatException {
    // Don't crash trying to read more bits than we have available.
    if (count * 13 > bits.bitsRemaining()) {
      throw FormatException.getInstance();
    }

    // Each character will require 2 bytes. Read the characters as 2-byte pairs
    // and decode as Shift_JIS afterwards
    byte[] buffer = new byte[2 * count];
    int offset = 0;
    while (count > 0) {
      // Each 13 bits encodes a 2-byte character
      int twoBytes = bits.readBits(13);
      // The 13-bit value is high*0xC0+low. For example, 0x0C1 splits to 0x0101, and adding 0x8140
      // gives 0x8241.
      int assembledTwoBytes = (twoBytes / 0x0C0) << 8 | (twoBytes % 0x0C0);
      if (assembledTwoBytes < 0x01F00) {
        // In the 0x8140 to 0x9FFC range
        assembledTwoBytes += 0x08140;
      } else {
        // In the 0xE040 to 0xEBBF range
        assembledTwoBytes += 0x0C140;
      }
      buffer[offset] = (byte) (assembledTwoBytes >> 8);
      buffer[offset + 1] = (byte) assembledTwoBytes;
      offset += 2;
      count--;
    }
    try {
      result.append(new String(buffer, "SJIS"));
    } catch (UnsupportedEncodingException ignored) {
      throw FormatException.getInstance();
    }
  }

  public static void decodeNumericSegment(BitReader bits,
      StringBuilder result,
      int count) throws FormatException {
    // Read three digits at a time
    while (count >= 3) {
      // Each 10 bits encodes three digits
      if (bits.bitsRemaining() < 10) {
        throw FormatException.getInstance();
      }
      int threeDigitsBits = bits.readBits(10);
      // 10 bits reach 1023, so 1000..1023 are invalid. For example, 123 gives "1", "2", "3".
      if (threeDigitsBits >= 1000) {
        throw FormatException.getInstance();
      }
      // Digits go through the alphanumeric table, whose first ten entries are '0'..'9'.
      result.append(toAlphanumericChar(threeDigitsBits / 100));
      result.append(toAlphanumericChar((threeDigitsBits / 10) % 10));
      result.append(toAlphanumericChar(threeDigitsBits % 10));
      count -= 3;
    }
    if (count == 2) {
      // Two digits left over to read, encoded in 7 bits
      if (bits.bitsRemaining() < 7) {
        throw FormatException.getInstance();
      }
      int twoDigitsBits = bits.readBits(7);
      // 7 bits reach 127, but only 0..99 form two digits.
      if (twoDigitsBits >= 100) {
        throw FormatException.getInstance();
      }
      result.append(toAlphanumericChar(twoDigitsBits / 10));
      result.append(toAlphanumericChar(twoDigitsBits % 10));
    } else if (count == 1) {
      // One digit left over to read
      if (bits.bitsRemaining() < 4) {
        throw FormatException.getInstance();
      }
      int digitBits = bits.readBits(4);
      if (digitBits >= 10) {
        throw FormatException.getInstance();
      }
      result.append(toAlphanumericChar(digitBits));
    }
  }

  /**
   * The leading bits 0, 10 or 110 select a 1-, 2- or 3-byte value. For example, 0x81 0x00 gives
   * 256.
   */
  public static int parseEciValue(BitReader bits) throws FormatException {
    int firstByte = bits.readBits(8);
    if ((firstByte & 0x80) == 0) {
      // just one byte
      return firstByte & 0x7F;
    }
    if ((firstByte & 0xC0) == 0x80) {
      // two bytes
      int secondByte = bits.readBits(8);
      return ((firstByte & 0x3F) << 8) | secondByte;
    }
    if ((firstByte & 0xE0) == 0xC0) {
      // three bytes
      int secondThirdBytes = bits.readBits(16);
      return ((firstByte & 0x1F) << 16) | secondThirdBytes;
    }
    // A leading 111 is not a valid designator.
    throw FormatException.getInstance();
  }
}
