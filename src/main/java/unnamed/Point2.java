/*
 * A mutable integer 2D point with copying, setters that change it in place and return it for
 * chaining, and equality by value.
 */
package unnamed;

public class Point2 {
   public int x;
   public int y;

   public static Point2 of(float anchorX, float anchorY) {
      // The casts truncate toward zero, so of(2.7f, -2.7f) gives (2, -2).
      int x = (int) anchorX;
      int y = (int) anchorY;
      return new Point2(x, y);
   }

   public static Point2 copyOf(Point2 point) {
      return new Point2(point);
   }

   public Point2() {
      this(0, 0);
   }

   public Point2(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Point2(Point2 point) {
      this(point.x, point.y);
   }

   public Point2 set(int x, int y) {
      this.x = x;
      this.y = y;
      return this;
   }

   public Point2 set(Point2 v) {
      this.x = v.x;
      this.y = v.y;
      return this;
   }

   @Override
   public Point2 clone() {
      return new Point2(x, y);
   }

   @Override
   public boolean equals(Object other) {
      if (other == null || !(other instanceof Point2)) {
         return false;
      }
      if (this == other) {
         return true;
      }
      Point2 otherPoint = (Point2) other;
      return this.x == otherPoint.x && this.y == otherPoint.y;
   }

   @Override
   public int hashCode() {
      // Agrees with equals, because equal x and y give equal hashes. (1, 0) and (0, 31) both hash
      // to 31. Changing x or y changes the hash, so a point kept in a hash set must not be
      // mutated.
      return 31 * x + y;
   }
}
