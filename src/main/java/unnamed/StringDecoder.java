package unnamed;

import java.nio.charset.CharacterCodingException;

/** Decodes bytes to a string (CharsetStringDecoder); written from its implementer. */
public interface StringDecoder {
    String decodeToString(byte[] bytes) throws CharacterCodingException;
}
