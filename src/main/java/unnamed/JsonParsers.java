/*
 * Reads points, colors and floats from a JSON token stream and scales coordinates by the given
 * factor. parsePoint picks a parser from the next token: an array, an object with x and y, or bare
 * numbers already inside an array. parsePoints runs a list of wrapped points through it. Values
 * past the ones needed are skipped, so each parser stops at the closing bracket.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

public abstract class JsonParsers {

  /**
   * selectName returns an index into these names, so case 0 in parseObjectPoint is x and case 1 is
   * y.
   */
  public static final JsonReader2.JsonOptions POINT_NAMES = JsonReader2.JsonOptions.of("x", "y");

  /**
   * Takes the first two numbers and skips the rest, so [10, 20, 5] with scale 2 gives (20, 40).
   */
  public static PointF parseArrayPoint(JsonReader2 reader, float scale)
      throws EOFException, bx2 {
    reader.beginArray();
    float x = (float) reader.nextDouble();
    float y = (float) reader.nextDouble();
    while (reader.peek() != JsonReader2.Token.END_ARRAY) {
      reader.skipValue();
    }
    reader.endArray();
    return new PointF(x * scale, y * scale);
  }

  /**
   * A missing x or y stays 0, and unknown names are skipped along with their values.
   */
  public static PointF parseObjectPoint(JsonReader2 reader, float scale)
      throws EOFException, bx2 {
    float x = 0f;
    float y = 0f;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(POINT_NAMES)) {
        case 0:
          x = parseFloat(reader);
          break;
        case 1:
          y = parseFloat(reader);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    return new PointF(x * scale, y * scale);
  }

  /**
   * Expects the reader to be inside an array already; it consumes the remaining values but leaves
   * the closing bracket to the caller.
   */
  public static PointF parseNumberPoint(JsonReader2 reader, float scale)
      throws EOFException, bx2 {
    float x = (float) reader.nextDouble();
    float y = (float) reader.nextDouble();
    while (reader.hasNext()) {
      reader.skipValue();
    }
    return new PointF(x * scale, y * scale);
  }

  public static int parseColor(JsonReader2 reader)
      throws EOFException, bx2 {
    reader.beginArray();
    // Components are fractions scaled to 0..255 and truncated, so 0.5 becomes 127; alpha is always
    // 255.
    int r = (int) (reader.nextDouble() * 255f);
    int g = (int) (reader.nextDouble() * 255f);
    int b = (int) (reader.nextDouble() * 255f);
    while (reader.hasNext()) {
      reader.skipValue();
    }
    reader.endArray();
    return Color.argb(255, r, g, b);
  }

  public static List<PointF> parsePoints(JsonReader2 reader, float scale)
      throws EOFException, bx2 {
    List<PointF> points = new ArrayList<>();

    reader.beginArray();

    // Each point is wrapped in its own array.
    while (reader.peek() == JsonReader2.Token.BEGIN_ARRAY) {
      reader.beginArray();
      // For [[1, 2], [3, 4]] the token here is a number, so parsePoint goes to parseNumberPoint,
      // which leaves the end of the wrapper array for the endArray below.
      PointF point = JsonParsers.parsePoint(reader, scale);
      points.add(point);

      reader.endArray();
    }

    reader.endArray();
    return points;
  }

  public static PointF parsePoint(JsonReader2 reader, float scale)
      throws EOFException, bx2 {
    switch (reader.peek()) {
      case BEGIN_ARRAY:
        return parseArrayPoint(reader, scale);
      case NUMBER:
        return parseNumberPoint(reader, scale);
      case BEGIN_OBJECT:
        return parseObjectPoint(reader, scale);
      default:
        throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
    }

  }

  /**
   * Accepts a number, or an array whose first element is taken, so [3.5, 9] gives 3.5.
   */
  public static float parseFloat(JsonReader2 reader)
      throws EOFException, bx2 {
    switch (reader.peek()) {
      case NUMBER:
        return (float) reader.nextDouble();
      case BEGIN_ARRAY:
        reader.beginArray();
        float val = (float) reader.nextDouble();
        while (reader.hasNext()) {
          reader.skipValue();
        }
        reader.endArray();
        return val;
      default:
        throw new IllegalArgumentException("Unknown value for token of type " + reader.peek());
    }
  }
}
