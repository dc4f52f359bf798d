/*
 * Decodes a version report from a byte buffer into a one-byte type and two dotted version strings.
 * Each byte is written as its signed decimal value, not as a character.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/*
  data
       start + 1         fpvType
       start + 2 .. + 6  bigPackageVersion
       start + 7 .. + 9  fpvVersion
 */
public final class FpvRevVersion extends BasePacket {

    public byte fpvType;
    public String bigPackageVersion;
    public String fpvVersion;

    @Override
    public void parse(byte[] data, int start, int length) {
        // A null buffer throws here; the byte at start and the length argument are never read, but
        // start + 9 must be inside data.
        Intrinsics.checkNotNullParameter(data, "data");
        fpvType = data[start + 1];
        final StringBuilder fpvHeadVersion = new StringBuilder();
        // Example: bytes 1,2,3,4,5 give "123.45"; a negative byte such as -1 appears as "-1".
        fpvHeadVersion.append(data[start+2])
                .append(data[start+3])
                .append(data[start+4])
                .append(".")
                .append(data[start+5])
                .append(data[start+6]);
        bigPackageVersion = fpvHeadVersion.toString();

        // Example: bytes 2,0,7 give "2.0.7".
        fpvVersion = data[start + 7] + "." + data[start + 8] + "." + data[start + 9];

    }

    public final String getBigPackageVersion() {
        return bigPackageVersion;
    }

    public final String getFpvVersion() {
        return fpvVersion;
    }

    /**
     * Returns "V" plus the text before the first dot, for example "123.45" gives "V123". Returns
     * "" when the value is null, has no dot, or starts with a dot.
     */
    public final String getVersionPrefix() {
        final String tmpBigPackageVersion = bigPackageVersion;
        if (tmpBigPackageVersion != null) {
            final int dotIndex = tmpBigPackageVersion.indexOf(".");
            if (dotIndex > 0) {
                final String substring = tmpBigPackageVersion.substring(0, dotIndex);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                return "V" + substring;
            }
        }
        return "";
    }


    @Override
    public String toString() {
        return "FpvRevVersion(fpvType=" + fpvType + ", bigPackageVersion=" + bigPackageVersion + ", fpvVersion=" + fpvVersion + ")";
    }
}
