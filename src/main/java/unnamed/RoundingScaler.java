/*
 * Reads a JSON float, scales it and rounds it: 2.4 with scaler 1.5 gives 3.6, returned as 4.
 */
package unnamed;

import java.io.EOFException;

public class RoundingScaler implements ValueReader<Integer> {

    public static final RoundingScaler INSTANCE = new RoundingScaler();

    @Override
    public Integer readValue(JsonReader2 reader, float scaler) throws EOFException, JsonDataException {
        return Math.round(JsonParsers.parseFloat(reader) * scaler);
    }
}
