/*
 * Reads one JSON object's fields into a HandlerFactory, matching the keys nm, c, o, tr and hd by
 * their index in KEY_NAMES.
 */
package unnamed;

import java.io.EOFException;

public abstract class ShapeDataParser {
    public static final JsonReader2.JsonOptions KEY_NAMES = JsonReader2.JsonOptions.of("nm", "c", "o", "tr", "hd");

    /**
     * Consumes names until hasNext is false and never opens or closes the object, so the caller
     * must do both. Unknown keys have their whole value skipped. Absent keys leave null or false,
     * and a repeated key keeps its last value.
     */
    public static HandlerFactory parse(JsonReader2 reader, ParseLogger parser) throws EOFException, JsonDataException {
        String name = null;
        Animatable color = null;
        Animatable width = null;
        Codec transform = null;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(KEY_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    color = AnimatableParser.parse(reader, parser, false);
                    break;
                case 2:
                    width = AnimatableParser.parse(reader, parser, false);
                    break;
                case 3:
                    // "tr" is for "transform"
                    transform = CodecParser.parse(reader, parser);
                    break;
                case 4:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        return new HandlerFactory(name, color, width, transform, hidden);
    }
}
