/*
 * Guesses the character encoding of a byte array as UTF8, SJIS, ISO8859_1 or the platform default
 * name, unless a hint supplies the name. One pass over the bytes runs three validators side by
 * side. Each validator drops its encoding at the first byte it cannot accept, and meanwhile counts
 * evidence: multi-byte UTF-8 sequences, runs of half-width katakana and Latin-1 letter bytes. The
 * loop stops early once all three are ruled out, and a fixed order of checks on the flags and
 * counts then picks the answer.
 */
package unnamed;

import com.google.zxing.DecodeHintType;

import java.nio.charset.Charset;
import java.util.Map;

public abstract class CharsetDetector {
    /**
     * Evaluated once, when the class is initialized.
     */
    public static final String defaultCharsetName = Charset.defaultCharset().name();
    /**
     * Lets a Japanese platform default decide in favour of SJIS when the bytes are valid SJIS but
     * the evidence is weak.
     */
    public static final boolean isSjisOrEucJp = "SJIS".equalsIgnoreCase(defaultCharsetName) || "EUC_JP".equalsIgnoreCase(defaultCharsetName);

    /**
     * With no hint, rawBytes must be non-null. An empty array returns SJIS: no validator fails,
     * and the tie-break below treats 0 * 10 >= 0 as true.
     */
    public static String detectCharset(byte[] rawBytes, Map hints) {
        if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
            // The hint wins without the bytes being examined, and its toString() is returned as
            // is.
            return hints.get(DecodeHintType.CHARACTER_SET).toString();
        } else {
            int length = rawBytes.length;
            boolean possiblyISO88591 = true;
            boolean possiblySJIS = true;
            boolean possiblyUTF8 = true;
            // Matches the UTF-8 byte order mark EF BB BF in signed form. It needs more than three
            // bytes, so an array holding only the mark does not set it.
            boolean utf8bom = rawBytes.length > 3 && rawBytes[0] == -17 && rawBytes[1] == -69 && rawBytes[2] == -65;
            int maybeDoubleByteCount = 0;
            int maybeSingleByteKatakanaCount = 0;
            int maybeSingleByteImpossibleCount = 0;
            int utf8TopLevelAnd3LowestBitsCount = 0;
            int utf8SecondToThirdLowestBitCount = 0;
            int utf8SecondToFourthLowestBitCount = 0;
            int utf8FourByteCount = 0;
            int lastPossibleKatakanaCount = 0;
            int possibleKatakanaCount = 0;
            int potentialLatin1Count = 0;
            int lastPossibleDoubleContinuousKatakanaCount = 0;

            for (int i = 0; i < length && (possiblyISO88591 || possiblySJIS || possiblyUTF8); ++i) {
                int value = rawBytes[i] & 255;
                if (possiblyUTF8) {
                    // utf8SecondToThirdLowestBitCount holds the number of continuation bytes still
                    // owed by the last lead byte. Each of those bytes only has to have its top bit
                    // set.
                    if (utf8SecondToThirdLowestBitCount > 0) {
                        if ((value & 128) != 0) {
                            --utf8SecondToThirdLowestBitCount;
                        } else {
                            possiblyUTF8 = false;
                        }
                    } else if ((value & 128) != 0) {
                        if ((value & 64) == 0) {
                            possiblyUTF8 = false;
                        } else {
                            // A lead byte adds one owed byte per extra length bit: 110xxxxx owes
                            // 1, 1110xxxx owes 2, 11110xxx owes 3, and 11111xxx is rejected.
                            // Example: C3 A9 owes one byte and bumps
                            // utf8TopLevelAnd3LowestBitsCount, then A9 pays it off.
                            ++utf8SecondToThirdLowestBitCount;
                            if ((value & 32) == 0) {
                                ++utf8TopLevelAnd3LowestBitsCount;
                            } else {
                                ++utf8SecondToThirdLowestBitCount;
                                if ((value & 16) == 0) {
                                    ++utf8SecondToFourthLowestBitCount;
                                } else {
                                    ++utf8SecondToThirdLowestBitCount;
                                    if ((value & 8) == 0) {
                                        ++utf8FourByteCount;
                                    } else {
                                        possiblyUTF8 = false;
                                    }
                                }
                            }
                        }
                    }
                }

                if (possiblyISO88591) {
                    // Any byte in 128..159 rules out ISO8859_1. Bytes 160..191, 215 and 247 count
                    // as Latin-1 evidence for the tie-break.
                    if (value > 127 && value < 160) {
                        possiblyISO88591 = false;
                    } else if (value > 159 && (value < 192 || value == 215 || value == 247)) {
                        ++potentialLatin1Count;
                    }
                }

                if (possiblySJIS) {
                    // This is the second byte of a double-byte character and must lie in 64..252,
                    // excluding 127. The continue skips lead-byte handling for it.
                    if (maybeDoubleByteCount > 0) {
                        if (value < 64 || value == 127 || value > 252) {
                            possiblySJIS = false;
                        }

                        --maybeDoubleByteCount;
                        continue;
                    }

                    if (value == 128 || value == 160 || value > 239) {
                        possiblySJIS = false;
                        continue;
                    }

                    // Bytes 161..223 are single-byte katakana. lastPossibleKatakanaCount is the
                    // current run and possibleKatakanaCount keeps the longest run.
                    if (value > 160 && value < 224) {
                        ++maybeSingleByteKatakanaCount;
                        ++lastPossibleKatakanaCount;
                        if (lastPossibleKatakanaCount > possibleKatakanaCount) {
                            possibleKatakanaCount = lastPossibleKatakanaCount;
                        }

                        maybeSingleByteImpossibleCount = 0;
                        continue;
                    }

                    // Bytes 129..159 and 224..239 open a double-byte character. Trail bytes take
                    // the continue above, so maybeSingleByteImpossibleCount counts such characters
                    // in a row, and the longest run is kept.
                    if (value > 127) {
                        ++maybeDoubleByteCount;
                        ++maybeSingleByteImpossibleCount;
                        if (maybeSingleByteImpossibleCount > lastPossibleDoubleContinuousKatakanaCount) {
                            lastPossibleDoubleContinuousKatakanaCount = maybeSingleByteImpossibleCount;
                        }
                    } else {
                        maybeSingleByteImpossibleCount = 0;
                    }

                    lastPossibleKatakanaCount = 0;
                }
            }

            // A UTF-8 sequence cut off at the end rules out UTF-8. In the same way, a final lead
            // byte with no trail rules out SJIS.
            if (possiblyUTF8 && utf8SecondToThirdLowestBitCount > 0) {
                possiblyUTF8 = false;
            }

            if (possiblySJIS && maybeDoubleByteCount > 0) {
                possiblySJIS = false;
            }

            // Pure ASCII stays valid UTF-8 but is not reported as UTF8 here. This branch needs the
            // mark or at least one multi-byte sequence.
            if (possiblyUTF8 && (utf8bom || utf8TopLevelAnd3LowestBitsCount + utf8SecondToFourthLowestBitCount + utf8FourByteCount > 0)) {
                return "UTF8";
            } else if (possiblySJIS && (isSjisOrEucJp || possibleKatakanaCount >= 3 || lastPossibleDoubleContinuousKatakanaCount >= 3)) {
                return "SJIS";
            } else if (possiblyISO88591 && possiblySJIS) {
                // When both are still valid, the result is SJIS if exactly two katakana bytes
                // formed one run, or if Latin-1 evidence bytes are at least a tenth of the input
                // (e.g. 2 in 20). Otherwise it is ISO8859_1, which is where non-empty pure ASCII
                // ends.
                return possibleKatakanaCount == 2 && maybeSingleByteKatakanaCount == 2 || potentialLatin1Count * 10 >= length ? "SJIS" : "ISO8859_1";
            } else if (possiblyISO88591) {
                return "ISO8859_1";
            } else if (possiblySJIS) {
                return "SJIS";
            } else {
                // Reached only when ISO8859_1 and SJIS are both ruled out.
                return possiblyUTF8 ? "UTF8" : defaultCharsetName;
            }
        }
    }
}
