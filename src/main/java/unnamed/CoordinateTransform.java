/*
 * Converts coordinates between WGS-84 and GCJ-02 with the widely used offset polynomial.
 * wgs84ToGcj02 evaluates transformLat and transformLng on the position shifted by 105 degrees of
 * longitude and 35 of latitude, turns those offsets into degrees using the ellipsoid radii at that
 * latitude, and adds them. gcj02ToWgs84 inverts this approximately by taking the forward offset at
 * the given point and subtracting it. The class keeps no state, and INSTANCE is the shared object.
 */
package unnamed;

import com.zenlenix.bean.CommonLatLng;

public final class CoordinateTransform {
   public static final double PI = Math.PI;
   public static final double SEMI_MAJOR_AXIS = 6378245.0;
   public static final double ECCENTRICITY_SQUARED = 0.006693421622965943;
   public static final CoordinateTransform INSTANCE = new CoordinateTransform();

   public final CommonLatLng gcj02ToWgs84(double lat, double lng) {
      CommonLatLng point = this.wgs84ToGcj02(lat, lng);
      // For example, if the forward shift at this point adds 0.002 to the longitude, the result
      // lies 0.002 lower. The offset is taken at the GCJ-02 point rather than at the unknown
      // WGS-84 one, so a small error remains.
      double longitude = 2 * lng - point.getLng();
      double latitude = 2 * lat - point.getLat();
      return new CommonLatLng(latitude, longitude);
   }

   public final CommonLatLng wgs84ToGcj02(double lat, double lng) {
      double offsetLng = lng - 105.0;
      double offsetLat = lat - 35.0;
      double dLat = this.transformLat(offsetLng, offsetLat);
      double dLng = this.transformLng(offsetLng, offsetLat);
      // radLat is the latitude in radians; magic and its square root give the meridian and
      // parallel radii that divide the metre offsets to turn them into degrees.
      double radLat = lat / (double)180 * PI;
      double sinLat = Math.sin(radLat);
      double magic = 1 - ECCENTRICITY_SQUARED * sinLat * sinLat;
      double sqrtMagic = Math.sqrt(magic);
      dLat = 180.0 * dLat / (SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED) / (magic * sqrtMagic) * PI);
      dLng = 180.0 * dLng / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * PI);
      double mglat = lat + dLat;
      double mglng = lng + dLng;
      return new CommonLatLng(mglat, mglng);
   }

   public final double transformLat(double x, double y) {
      double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
      ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / (double)3;
      ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / (double)3 * PI)) * 2.0 / (double)3;
      ret += (160.0 * Math.sin(y / (double)12 * PI) + (double)320 * Math.sin(y * PI / (double)30)) * 2.0 / (double)3;
      return ret;
   }

   public final double transformLng(double x, double y) {
      double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
      ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / (double)3;
      ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / (double)3 * PI)) * 2.0 / (double)3;
      ret += (150.0 * Math.sin(x / (double)12 * PI) + 300.0 * Math.sin(x / (double)30 * PI)) * 2.0 / (double)3;
      return ret;
   }
}
