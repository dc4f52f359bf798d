/*
 * Reads one gradient stroke entry from reader into an hi2 by matching each entry against a key
 * list and storing it in a local, so keys may come in any order and unset ones stay null, false or
 * zero. Nested blocks are walked with the same matching loop, using POINT_KEYS inside the color
 * block and VALUE_KEYS inside each dash entry. Unmatched keys go to a default branch that calls b0
 * and d0 before the loop continues. When no opacity entry is read, a constant opacity of 100 is
 * filled in.
 */
package unnamed;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GradientParser {

  /**
   * parseLayer's cases are numbered in this key order, nm at 0 through d at 11, so inserting a key
   * in the middle shifts every later case.
   */
  public static final cx2.a SHAPE_KEYS = cx2.a.a("nm", "g", "o", "t",
      "s", "e", "w", "lc", "lj", "ml", "hd", "d");
  public static final cx2.a POINT_KEYS = cx2.a.a("p", "k");
  public static final cx2.a VALUE_KEYS = cx2.a.a("n", "v");

  public static hi2 parseLayer(cx2 reader, gk3 composition)
      throws EOFException, bx2 {
    String name = null;
    ki2 gradientType = null;
    bb colorAnimation = null;
    cb opacityAnimation = null;
    fb startPoint = null;
    fb endPoint = null;
    ab width = null;
    fv5.b lineCap = null;
    fv5.c lineJoin = null;
    float miterLimit = 0;
    ab offset = null;
    List<ab> lineDashPattern = new ArrayList<>();
    boolean hidden = false;

    while (reader.k()) {
      switch (reader.a0(SHAPE_KEYS)) {
        case 0:
          name = reader.H();
          break;
        case 1:
          reader.g();
          // The count read under p is passed to the color parser, so p must come before k; if k
          // comes first, -1 is passed.
          int numPointsTag = -1;
          while (reader.k()) {
            switch (reader.a0(POINT_KEYS)) {
              case 0:
                numPointsTag = reader.E();
                break;
              case 1:
                colorAnimation = rb.g(reader, composition, numPointsTag);
                break;
              default:
                reader.b0();
                reader.d0();
            }
          }
          reader.i();
          break;
        case 2:
          opacityAnimation = rb.h(reader, composition);
          break;
        case 3:
          // 1 selects LINEAR; any other value, 2 included, selects RADIAL.
          gradientType = reader.E() == 1 ? ki2.LINEAR : ki2.RADIAL;
          break;
        case 4:
          startPoint = rb.i(reader, composition);
          break;
        case 5:
          endPoint = rb.i(reader, composition);
          break;
        case 6:
          width = rb.e(reader, composition);
          break;
        case 7:
          // The stored value is 1-based: 1 picks the first constant, 2 the second, and the same
          // holds for lineJoin below.
          lineCap = fv5.b.values()[reader.E() - 1];
          break;
        case 8:
          lineJoin = fv5.c.values()[reader.E() - 1];
          break;
        case 9:
          miterLimit = (float) reader.w();
          break;
        case 10:
          hidden = reader.l();
            break;
        case 11:
          reader.f();
          while (reader.k()) {
            reader.g();
            String n = null;
            ab val = null;
            while (reader.k()) {
              switch (reader.a0(VALUE_KEYS)) {
                case 0:
                  n = reader.H();
                  break;
                case 1:
                  val = rb.e(reader, composition);
                  break;
                default:
                  reader.b0();
                  reader.d0();
              }
            }
            reader.i();
            // Each dash entry is named by n: o sets offset, d or g appends to the dash list and
            // calls composition.u(true), and any other name is read but dropped.
            if (n.equals("o")) {
              offset = val;
            } else  if (n.equals("d") || n.equals("g")) {
              composition.u(true);
              lineDashPattern.add(val);
            }
          }
          reader.h();
            if (lineDashPattern.size() == 1) {
              // A single dash value is repeated to form a pair.
              lineDashPattern.add(lineDashPattern.get(0));
            }
          break;
        default:
          reader.b0();
          reader.d0();
      }
    }

    if (opacityAnimation == null) {
      // Without an opacity entry, a constant opacity of 100 is used.
      opacityAnimation = new cb(Collections.singletonList(new v63(Integer.valueOf(100))));
    }

    // Missing entries reach the constructor as null, false or 0, and lineDashPattern may be empty.
    return new hi2(name, gradientType, colorAnimation, opacityAnimation, startPoint,
        endPoint, width, lineCap, lineJoin, miterLimit, lineDashPattern, offset, hidden);
  }


}
