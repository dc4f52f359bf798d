/*
 * Decodes PDF417 symbols from a bitmap. A detector call yields a result holding one group of
 * points per found symbol. Each group is decoded with lower and upper codeword widths estimated
 * from its points, and each decoded symbol becomes an oc5 tagged with its error-correction level
 * and, when present, extra metadata. Method a returns only the first result, or throws when there
 * is none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417Reader implements oy4 {

    public static final oc5[] EMPTY_ARRAY = new oc5[0];


    /**
     * The flag multiple is passed on to the detector. Each points array must hold at least eight
     * entries, since indices 0 to 7 are read.
     */
    public static oc5[] decodeMultiple(xp binaryBitmap, Map map, boolean multiple) throws b42, cb4, od0 {

        ArrayList arrayList = new ArrayList();

        xg4 detectorResult = i51.b(binaryBitmap, map, multiple);
        for (rc5[] points : (List<rc5[]>) detectorResult.b()) {
            wz0 decoderResult = ah4.i(detectorResult.a(), points[4], points[5], points[6], points[7], computeMinCodewordWidth(points), computeMaxCodewordWidth(points));
            oc5 result = new oc5(decoderResult.h(), decoderResult.e(), points, mk.PDF_417);
            result.h(qc5.ERROR_CORRECTION_LEVEL, decoderResult.b());
            zg4 metadata = (zg4) decoderResult.d();
            if (metadata != null) {
                result.h(qc5.PDF417_EXTRA_METADATA, metadata);
            }
            arrayList.add(result);
        }
        return (oc5[]) arrayList.toArray(EMPTY_ARRAY);
    }


    /**
     * Takes the widest of four spans: points 0–4 and 1–5 as measured, and 6–2 and 7–3 scaled by
     * 17/18 with integer division, so a span of 36 counts as 34.
     */
    public static int computeMaxCodewordWidth(rc5[] points) {
        return Math.max(Math.max(getPixelDifference(points[0], points[4]), (getPixelDifference(points[6], points[2]) * 17) / 18), Math.max(getPixelDifference(points[1], points[5]), (getPixelDifference(points[7], points[3]) * 17) / 18));
    }

    /**
     * Gives the absolute difference of the two points' c() values, truncated to int, or 0 when
     * either point is null.
     */
    public static int getPixelDifference(rc5 first, rc5 second) {
        if (first == null || second == null) {
            return 0;
        }
        return (int) Math.abs(first.c() - second.c());
    }

    /**
     * Takes the narrowest of the same four spans, with the same 17/18 scaling on the second and
     * fourth.
     */
    public static int computeMinCodewordWidth(rc5[] points) {
        return Math.min(Math.min(getMinPixelDifference(points[0], points[4]), (getMinPixelDifference(points[6], points[2]) * 17) / 18), Math.min(getMinPixelDifference(points[1], points[5]), (getMinPixelDifference(points[7], points[3]) * 17) / 18));
    }

    /**
     * A null point gives Integer.MAX_VALUE rather than 0, so an unmeasured direct span never comes
     * out below a measured one.
     */
    public static int getMinPixelDifference(rc5 first, rc5 second) {
        if (first == null || second == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(first.c() - second.c());
    }

    @Override
    public void reset() {
    }

    @Override
    public oc5 a(xp binaryBitmap, Map map) throws b42, cb4, od0 {
        oc5[] results = decodeMultiple(binaryBitmap, map, false);
        // When no symbol is found, or the first entry is null, the exception from cb4.a() is
        // thrown.
        if (results.length == 0 || results[0] == null) {
            throw cb4.a();
        }
        return results[0];
    }

    @Override
    public oc5 b(xp binaryBitmap) throws b42, cb4, od0 {
        // Decodes with no hint map.
        return a(binaryBitmap, null);
    }
}
