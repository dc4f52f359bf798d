/*
 * Builds a ShapeModel from the fields of one JSON object: the nm string, p position, s scale, r
 * float and hd boolean. The reader must already be inside the object, and the loop stops when no
 * names remain; a missing key leaves null or false.
 */
package unnamed;

import java.io.EOFException;

public abstract class ConfigReader {
    public static final JsonReader2.JsonOptions fieldOptions = JsonReader2.JsonOptions.of("nm", "p", "s", "r", "hd");

    public static ShapeModel read(JsonReader2 jsonReader, AnimationComposition composition)
            throws EOFException, JsonFormatException {
        String str = null;
        AnimatablePosition animatablePosition = null;
        AnimatableScale animatableScale = null;
        AnimatableFloat animatableFloat = null;
        boolean z = false;
        while (jsonReader.hasNext()) {
            // selectName gives the key's index in fieldOptions. Any result other than 0 to 4 means
            // an unknown key, and its value is skipped so the reader stays in step.
            int iSelectName = jsonReader.selectName(fieldOptions);
            if (iSelectName == 0) {
                str = jsonReader.nextString();
            } else if (iSelectName == 1) {
                animatablePosition = PositionParser.parse(jsonReader, composition);
            } else if (iSelectName == 2) {
                animatableScale = ValueParsers.parseScale(jsonReader, composition);
            } else if (iSelectName == 3) {
                animatableFloat = ValueParsers.parseFloat(jsonReader, composition);
            } else if (iSelectName != 4) {
                jsonReader.skipValue();
            } else {
                z = jsonReader.nextBoolean();
            }
        }
        return new ShapeModel(str, animatablePosition, animatableScale, animatableFloat, z);
    }
}
