/*
 * Reads the next JSON number as a float and multiplies it by the given scale, so 1.5 with scale 2
 * gives 3.0; INSTANCE is a shared instance.
 */
package unnamed;

import java.io.EOFException;

public class ScaledFloatDecoder implements ValueReader {
    public static final ScaledFloatDecoder INSTANCE = new ScaledFloatDecoder();

    @Override
    public Float readValue(JsonReader2 src, float attrFloatScale) throws EOFException, JsonDataException {
        return JsonParsers.parseFloat(src) * attrFloatScale;
    }
}
