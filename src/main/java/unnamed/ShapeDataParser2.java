/*
 * Reads one shape from JSON into a ShapePath: a closed flag, vertices, and in and out tangents,
 * with each point list scaled by JsonParsers.parsePoints. The vertices then become cubic segments
 * that join consecutive vertices, plus one segment back to the start when the shape is closed.
 */
package unnamed;

import android.graphics.PointF;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser2 implements ValueReader<ShapePath> {
  public static final ShapeDataParser2 INSTANCE = new ShapeDataParser2();

  /**
   * selectName returns the index of the matching name in this list, so the case numbers in
   * readValue depend on this order: 0 is c, 1 v, 2 i, 3 o.
   */
  public static final JsonReader2.JsonOptions JSON_NAMES = JsonReader2.JsonOptions.of("c", "v", "i", "o");

  @Override public ShapePath readValue(JsonReader2 reader, float scale) throws EOFException, JsonFormatException {
    boolean closed = false;
    // The shape object may be wrapped in an array.
    if (reader.peek() == JsonReader2.JsonToken2.BEGIN_ARRAY) {
      reader.beginArray();
    }

    reader.beginObject();
    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;
    while (reader.hasNext()) {
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsArray = JsonParsers.parsePoints(reader, scale);
          break;
        case 2:
          inTangents = JsonParsers.parsePoints(reader, scale);
          break;
        case 3:
          outTangents = JsonParsers.parsePoints(reader, scale);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    // Closes an array only when the next token is END_ARRAY, matching the optional wrapper opened
    // above.
    if (reader.peek() == JsonReader2.JsonToken2.END_ARRAY) {
      reader.endArray();
    }

    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }


    // An empty vertex list gives an open path at a new PointF with no segments, even when c was
    // true.
    if (pointsArray.isEmpty()) {
      return new ShapePath(new PointF(), false, Collections.<CubicSegment>emptyList());
    }

    final int shapeLength = pointsArray.size();

    PointF initialPoint = pointsArray.get(0);
    List<CubicSegment> curves = new ArrayList<>(shapeLength);
    // Segment i uses the out tangent of vertex i-1 and the in tangent of vertex i, each combined
    // with its vertex by MathUtils3.addPoints, so both tangent lists must be at least as long as
    // the vertex list. Four vertices give three segments, or four when the shape is closed.
    for (int i = 1; i < shapeLength; i++) {
      PointF vertex = pointsArray.get(i);
      PointF previousVertex = pointsArray.get(i - 1);
      PointF cp1 = outTangents.get(i - 1);
      PointF cp2 = inTangents.get(i);

      PointF shapeCp1 = MathUtils3.addPoints(previousVertex, cp1);
      PointF shapeCp2 = MathUtils3.addPoints(vertex, cp2);

      curves.add(new CubicSegment(shapeCp1, shapeCp2, vertex));
    }

    if (closed) {
      PointF vertex = pointsArray.get(0);
      PointF previousVertex = pointsArray.get(pointsArray.size() - 1);
      PointF cp1 = outTangents.get(pointsArray.size() - 1);
      PointF cp2 = inTangents.get(0);

      PointF shapeCp1 = MathUtils3.addPoints(previousVertex, cp1);
      PointF shapeCp2 = MathUtils3.addPoints(vertex, cp2);

      curves.add(new CubicSegment(shapeCp1, shapeCp2, vertex));
    }
    return new ShapePath(initialPoint, closed, curves);
  }

}
