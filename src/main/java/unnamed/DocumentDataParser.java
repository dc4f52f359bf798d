/*
 * Reads one JSON object into a TextDocument by matching each key against the NAMES table and
 * filling a local that holds a default until its key appears. Keys may come in any order, a
 * repeated key overwrites the earlier value, and unknown keys are skipped. Only the box position
 * and size are multiplied by the scale argument; font size, tracking, line height and stroke width
 * are stored exactly as read. readValue keeps all its state in locals, so the single shared
 * INSTANCE can serve every call.
 */
package unnamed;

import android.graphics.PointF;

import androidx.annotation.ColorInt;

import java.io.EOFException;

public class DocumentDataParser implements ValueReader<TextDocument> {

  /**
   * A name's position in this list is the index selectName returns, so the switch cases below must
   * follow the same order; inserting a name shifts every later case.
   */
  public static final JsonReader2.Options NAMES = JsonReader2.Options.of(
      "t", // 0 text
      "f", // 1 family
      "s", // 2 size
      "j", // 3 Justification
      "tr", // 4 spacing
      "lh", // 5 line_height
      "ls", // 6 baseline_shift
      "fc", // 7 fillColor
      "sc", // 8 strokeColor
      "sw", // 9 strokeWidth
      "of", // 10 hasFill
      "ps", // 11 boxPosition
      "sz" // 12 boxSize
  );

  public static final DocumentDataParser INSTANCE = new DocumentDataParser();

  @Override
  public TextDocument readValue(JsonReader2 reader, float scale)
      throws EOFException, JsonDataException {
    String text = null;
    String fontFamily = null;
    float size = 0f;
    // Defaults for absent keys: center alignment, fill on, zero sizes and colors, and null text,
    // family and box.
    TextDocument.Justification justification = TextDocument.Justification.CENTER;
    int tracking = 0;
    float lineHeight = 0f;
    float baselineShift = 0f;
    @ColorInt int fillColor = 0;
    @ColorInt int strokeColor = 0;
    float strokeWidth = 0f;
    boolean hasFill = true;
    PointF boxPosition = null;
    PointF boxSize = null;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          text = reader.nextString();
          break;
        case 1:
          fontFamily = reader.nextString();
          break;
        case 2:
          size = (float) reader.nextDouble();
          break;
        case 3:
          int justificationInt = reader.nextInt();
          // Codes below zero or above CENTER's ordinal fall back to CENTER, so values() is never
          // indexed out of range and no constant declared after CENTER can be chosen.
          if (justificationInt > TextDocument.Justification.CENTER.ordinal() || justificationInt < 0) {
            justification = TextDocument.Justification.CENTER;
          } else {
            justification = TextDocument.Justification.values()[justificationInt];
          }
          break;
        case 4:
          tracking = reader.nextInt();
          break;
        case 5:
          lineHeight = (float) reader.nextDouble();
          break;
        case 6:
          baselineShift = (float) reader.nextDouble();
          break;
        case 7:
          fillColor = JsonParsers.parseColor(reader);
          break;
        case 8:
          strokeColor = JsonParsers.parseColor(reader);
          break;
        case 9:
          strokeWidth = (float) reader.nextDouble();
          break;
        case 10:
          hasFill = reader.nextBoolean();
          break;
        case 11:
          reader.beginArray();
          // The box is a two-element array read as x then y and scaled, e.g. [10, 20] with scale 2
          // gives (20, 40).
          boxPosition = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
          reader.endArray();
          break;
        case 12:
          reader.beginArray();
          boxSize = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
          reader.endArray();
          break;
        default:
          // Skipping the name and then its value keeps the reader aligned on the next key.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    return new TextDocument(text, fontFamily, size, justification, tracking, lineHeight,
        baselineShift, fillColor, strokeColor, strokeWidth, hasFill, boxPosition, boxSize);
  }
}
