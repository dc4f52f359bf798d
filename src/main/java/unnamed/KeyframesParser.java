package unnamed;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "k" entry of an animated property into a list of keyframes.
 */
public abstract class KeyframesParser {
  public static cx2.a keyOptions = cx2.a.a("k");

  public static List parseKeyframes(
      cx2 reader, gk3 composition,
      float scale, bq6 valueReader, boolean multiDimensional)
      throws EOFException, bx2 {
    List keyframes = new ArrayList();

    // A string in place of the property object is reported through the composition, and the caller
    // gets an empty list.
    if (reader.Q() == cx2.b.STRING) {
      composition.a("Lottie doesn't support expressions.");
      return keyframes;
    }

    reader.g();
    while (reader.k()) {
      switch (reader.a0(keyOptions)) {
        case 0:
          // An array whose first element is a number is one static multi-number value. Any other
          // array is a sequence of keyframe objects.
          if (reader.Q() == cx2.b.BEGIN_ARRAY) {
            reader.f();
            if (reader.Q() == cx2.b.NUMBER) {
              // For properties in which the static value is an array of numbers.
              keyframes.add(x63.c(reader, composition, scale, valueReader, false,
                  multiDimensional));
            } else {
              while (reader.k()) {
                keyframes.add(x63.c(reader, composition, scale, valueReader, true,
                    multiDimensional));
              }
            }
            reader.h();
          } else {
            keyframes.add(x63.c(reader, composition, scale, valueReader, false,
                multiDimensional));
          }
          break;
        default:
          // Keys other than "k" are skipped so reading continues at the next key.
          reader.d0();
      }
    }
    reader.i();

    if (!keyframes.isEmpty()) {
      linkKeyframes(keyframes);
    }

    return keyframes;
  }

  /**
   * The list must not be empty, because the last-element lookup needs at least one entry.
   */
  public static void linkKeyframes(List keyframes) {
    // Each keyframe ends where the next one starts and borrows its start value when it has no end value.
    for (int i = 0; i < keyframes.size() - 1; i++) {
      v63 kf = (v63) keyframes.get(i);
      v63 nextKf = (v63) keyframes.get(i + 1);
      // Example: keyframes starting at frames 0, 10 and 20 get end frames 10 and 20. The last one
      // has no successor and keeps its own end frame.
      kf.h = nextKf.g;

      if (kf.c == null && nextKf.b != null) {
        kf.c = nextKf.b;

        if (kf instanceof zl4) {
          ((zl4) kf).j();
        }
      }
    }

    // A trailing keyframe without both values is dropped unless it is the only one.
    v63 lastKeyframe = (v63) keyframes.get(keyframes.size() - 1);
    if ((lastKeyframe.b == null || lastKeyframe.c == null)
        && keyframes.size() > 1) {
      keyframes.remove(lastKeyframe);
    }
  }
}
