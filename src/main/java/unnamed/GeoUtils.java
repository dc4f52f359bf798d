/*
 * Holds planar point geometry and a version-string check, reached through the shared INSTANCE and
 * keeping no state between calls. bearing copies both points into Android Location objects.
 * nearestPointOnSegment treats longitude as x and latitude as y. isVersionOlder compares the
 * dotted parts as integers.
 */
package unnamed;

import android.location.Location;

import com.zenlenix.bean.CommonLatLng;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class GeoUtils {
  public static final GeoUtils INSTANCE = new GeoUtils();

  /**
   * Location.bearingTo gives the bearing in degrees east of true north; the provider strings only
   * label the two objects.
   */
  public final double bearing(CommonLatLng startLatLng, CommonLatLng endLatLng) {
    Intrinsics.checkNotNullParameter(startLatLng, "startLatLng");
    Intrinsics.checkNotNullParameter(endLatLng, "endLatLng");
    Location startLocation = new Location("point1");
    Location endLocation = new Location("point2");
    startLocation.setLatitude(startLatLng.getLat());
    startLocation.setLongitude(startLatLng.getLng());
    endLocation.setLatitude(endLatLng.getLat());
    endLocation.setLongitude(endLatLng.getLng());

    return startLocation.bearingTo(endLocation);
  }

  /**
   * 求解 pointB 到线段 start-end 上的最近点
   */
  public final CommonLatLng nearestPointOnSegment(
          CommonLatLng pointB,
          CommonLatLng start,
          CommonLatLng end) {
    Intrinsics.checkNotNullParameter(pointB, "pointB");
    Intrinsics.checkNotNullParameter(start, "start");
    Intrinsics.checkNotNullParameter(end, "end");
    double xs = start.getLng();
    double ys = start.getLat();
    double xe = end.getLng();
    double ye = end.getLat();
    double x = pointB.getLng();
    double y = pointB.getLat();

    double dx = xe - xs;
    double dy = ye - ys;
    double t = (x - xs) * dx + (y - ys) * dy;
    // t is pointB's projection as a fraction of the segment: start (lng 0, lat 0), end (10, 0) and
    // point (5, 3) give t = 50 / 100 = 0.5. If start equals end the divisor is 0, t is NaN, and so
    // are both result coordinates.
    t = t / (dx * dx + dy * dy);
    // A point at lng 15 gives t = 1.5, which is clamped to 1, so the result is end.
    double minT = Math.max((double) 0.0F, Math.min((double) 1.0F, t));
    double x1 = xe - xs;
    double y1 = ys + minT * (ye - ys);
    return new CommonLatLng(y1, x1 * minT + xs);
  }

  /**
   * 对比版本，成功返回计算结果，失败默认返回false
   */
  public final boolean isVersionOlder(String v1, String v2) {
    if (v1 != null && v2 != null) {
      try {
        String v1Clean = v1.replace("V", "").replace("v", "");
        List v1PartList = new Regex("\\.").split(v1Clean, 0);
        Collection v1Trimmed;
        // drop trailing empty parts
        trimV1:
        {
          if (!v1PartList.isEmpty()) {
            // Walking back from the end, the first non-empty part fixes how many parts are kept:
            // for ["1","2",""] previous() stops at "2" and nextIndex() is 1, so two parts stay.
            ListIterator it = v1PartList.listIterator(v1PartList.size());
            while (it.hasPrevious()) {
              if (((String) it.previous()).length() != 0) {
                v1Trimmed = kotlin.collections.CollectionsKt.take(v1PartList, it.nextIndex() + 1);
                break trimV1;
              }
            }
          }
          v1Trimmed = java.util.Collections.emptyList();
        }
        String[] v1Parts = (String[]) v1Trimmed.toArray(new String[0]);

        String v2Clean = v2.replace("V", "").replace("v", "");
        List v2PartList = new Regex("\\.").split(v2Clean, 0);
        Collection v2Trimmed;
        // drop trailing empty parts
        trimV2:
        {
          if (!v2PartList.isEmpty()) {
            ListIterator it = v2PartList.listIterator(v2PartList.size());
            while (it.hasPrevious()) {
              if (((String) it.previous()).length() != 0) {
                v2Trimmed = kotlin.collections.CollectionsKt.take(v2PartList, it.nextIndex() + 1);
                break trimV2;
              }
            }
          }
          v2Trimmed = java.util.Collections.emptyList();
        }
        String[] v2Parts = (String[]) v2Trimmed.toArray(new String[0]);

        // The loop runs over v2's parts, a missing v1 part counts as 0, and a non-numeric part or
        // any other exception ends in false. "v1.2.3" vs "1.3" compares 1 = 1, then 2 < 3, and gives true;
        // parts that are all equal fall through to false.
        int length = v2Parts.length;
        for (int m = 0; m < length; m++) {
          int v1Part = m < v1Parts.length ? Integer.parseInt(v1Parts[m]) : 0;
          if (v1Part > Integer.parseInt(v2Parts[m])) {
            return false;
          }

          if (v1Part < Integer.parseInt(v2Parts[m])) {
            return true;
          }
        }
      } catch (Exception e) {
      }
    }

    return false;
  }

}
