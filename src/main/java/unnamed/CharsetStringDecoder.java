/*
 * Decodes byte arrays into strings with a fixed charset. Depending on the flag set at
 * construction, it either fails on bad input or substitutes a question mark for it. Each call
 * builds a fresh CharsetDecoder, so no decoder state carries over between calls.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class CharsetStringDecoder implements StringDecoder {
   public static final byte[] REPLACEMENT_BYTES = new byte[]{(byte) 63};
   public static final String REPLACEMENT_STRING = String.valueOf('?');
   public static final char[] HEX_DIGITS = new char[]{
         '0',
         '1',
         '2',
         '3',
         '4',
         '5',
         '6',
         '7',
         '8',
         '9',
         'A',
         'B',
         'C',
         'D',
         'E',
         'F'
   };
   public final Charset charset;
   public final boolean replaceOnError;

   public CharsetStringDecoder(Charset charset, boolean replaceOnError) {
      this.charset = charset;
      this.replaceOnError = replaceOnError;
   }

   @Override
   public String decodeToString(byte[] bytes) throws CharacterCodingException {
      CharsetDecoder decoder = buildDecoder();
      ByteBuffer buffer = ByteBuffer.wrap(bytes);
      CharBuffer decoded = decoder.decode(buffer);
      return decoded.toString();
   }

   /**
    * A new decoder is built each time because a CharsetDecoder holds state while it decodes.
    */
   public final CharsetDecoder buildDecoder() {
      CharsetDecoder decoder;
      if (!replaceOnError) {
         decoder = charset.newDecoder();
         return decoder.onMalformedInput(CodingErrorAction.REPORT)
               .onUnmappableCharacter(CodingErrorAction.REPORT);
      } else {
         decoder = charset.newDecoder();
         return decoder.onMalformedInput(CodingErrorAction.REPLACE)
               .onUnmappableCharacter(CodingErrorAction.REPLACE)
               .replaceWith(REPLACEMENT_STRING);
      }
   }
}
