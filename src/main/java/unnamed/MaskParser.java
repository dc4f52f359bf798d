/*
 * Reads one Lottie mask object from a JSON stream into a Mask. The inversion flag, mode letter,
 * shape path and opacity are taken from their keys, and any other key is skipped.
 */
package unnamed;

import java.io.EOFException;

public abstract class MaskParser {

  public static Mask parse(JsonReader reader, LottieComposition composition)
          throws EOFException, JsonFormatException {
    reader.beginObject();

    // A field absent from the object stays null or false and is passed to Mask that way.
    Mask.MaskMode mode = null;
    AnimatableShapeValue maskPath = null;
    AnimatableIntegerValue opacity = null;
    boolean inverted = false;

    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "inv":
          inverted = reader.nextBoolean();
          break;
        case "mode":
          String modeName = reader.nextString();
          switch (modeName) {
            case "a":
              mode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              mode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            // An intersect mask keeps its own mode and also records a warning on the composition.
            case "i":
              composition.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
              mode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            case "n":
              mode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            // An unrecognised letter is logged and mapped to add, so parsing continues.
            default:
              Logger.warning("Unknown mask mode " + modeName + ". Defaulting to Add.");
              mode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskPath = AnimatableValueParser.parseShapeData(reader, composition);
          break;
        case "o":
          opacity = AnimatableValueParser.parseInteger(reader, composition);
          break;
        default:
          reader.skipValue();
      }
    }

    // Closes the mask object, so the reader is positioned after this mask for the caller's next
    // read.
    reader.endObject();
    return new Mask(mode, maskPath, opacity, inverted);
  }

}
