/*
 * Wraps a BlockCipherMode built over an AesEngine with the value 16, and hands one shared
 * SecureRandom to every init call. The static decrypt helper makes a fresh instance for each call,
 * initialises it with mode 2, the key and the IV, then runs doFinal over the whole input in one
 * pass.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class AesCipher {
    public static final SecureRandom random = new SecureRandom();
    public BlockCipherMode cipher = null;

    public AesCipher(){
        cipher = new BlockCipherMode(new AesEngine(),16);
    }

    public static byte[] decrypt(byte[] key, byte[] ivBytes, byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        AesCipher cipher = new AesCipher();
        cipher.init(2,key,ivBytes);
        return cipher.doFinal(input);
    }
    public void init(int mode, byte[] key, byte[] ivBytes) throws InvalidAlgorithmParameterException, InvalidKeyException {
        cipher.init(mode,key,ivBytes,random);
    }

    public final byte[] doFinal(byte[] decodedBase64Bytes) throws BadPaddingException, IllegalBlockSizeException {
        // A null buffer fails fast with IllegalArgumentException instead of reaching the block
        // cipher.
        if(decodedBase64Bytes == null){
            throw new IllegalArgumentException("Null input buffer");
        }else{
            return cipher.doFinal(decodedBase64Bytes,0,decodedBase64Bytes.length);
        }
    }
}
