package unnamed;

import java.security.InvalidKeyException;

/**
 * Implements the Cipher Block Chaining (CBC) mode on top of a block cipher.
 */
public class BlockCipherFeedbackMode extends BlockCipherMode2
{
    public byte[] keyStream;   /* scratch block combined with the data */
    public byte[] feedback;    /* the chaining block of the previous step */
    /**
     * Stays null until mark is first called.
     */
    public byte[] markedState = null;
                                /* the bytes state we can return to if the cipher is marked */

    /**
     * Creates a CBC mode wrapper for the given cipher
     *
     * @param cipher the underlying block cipher
     */
    public BlockCipherFeedbackMode(AesEngine cipher)
    {
        super(cipher);

        this.keyStream = new byte[blockSize];
        this.feedback = new byte[blockSize];
    }

    /**
     * Inits the cipher to the specified mode and parameters.
     *
     * @param encrypt true if encrypting, false if decrypting
     * @param key the key bytes to be passed to the cipher
     * @param iv iv for the cipher
     * @throws InvalidKeyException if the key or iv is missing or the iv
     *   does not have the block size
     */
    @Override
    public void init(boolean encrypt, String keyAlgo, byte[] key, byte[] iv)
        throws InvalidKeyException
    {
        // The iv must be exactly one block long, e.g. 16 bytes for a 16-byte block.
        if(key == null || iv == null || iv.length != blockSize)
        {
            throw new InvalidKeyException("Internal error");
        }

        // iv must be assigned before reset, because reset copies it into feedback.
        this.iv = iv;
        reset();

        cipher.init(encrypt, keyAlgo, key);
    }

    /**
     * Decrypts multiple blocks
     *
     * @param in buffer holding blocks to be decrypted
     * @param inOff offset of the first block in the buffer
     * @param length length in bytes (has to be multiple of block size)
     * @param out output buffer
     * @param outOff offset in output buffer
     */
    @Override
    public void decryptBlocks(byte[] in, int inOff, int length, byte[] out, int outOff)
    {
        int pos = inOff;
        int endPos = inOff + length;
        byte[] inBuff = null;

        // When decrypting in place with the output less than a block behind the input, writing a
        // plaintext block overwrites ciphertext still needed as the next feedback. The clone keeps
        // the original ciphertext.
        if(in == out && inOff >= outOff && (inOff - outOff) < blockSize)
        {
            inBuff = in.clone();
        }

        while(pos < endPos)
        {
            // The block is decrypted before any output byte is written, so same-offset in-place
            // decryption reads intact input.
            cipher.decryptBlock(in, pos, keyStream, 0);

            int i;

            for(i = 0; i < blockSize; ++i)
            {
                // Plaintext = decrypted block XOR previous ciphertext (the iv for the first
                // block).
                out[i + outOff] = (byte)(keyStream[i] ^ feedback[i]);
            }

            /* update the feedback buffer */

            if(inBuff == null)
            {
                System.arraycopy(in, pos, feedback, 0, blockSize); /* feed the cipher with the input buffer */
            }
            else
            {
                System.arraycopy(inBuff, pos, feedback, 0, blockSize); /* feed the cipher with a copy of the input buffer */
            }

            pos += blockSize;
            outOff += blockSize;
        }
    }    

    /**
     * Reset the cipher state
     */
    @Override
    public void reset()
    {
        // Requires init to have set iv. Otherwise iv is null.
        System.arraycopy(iv, 0, feedback, 0, blockSize);
    }

    /**
     * Restore the buffer state as marked
     */
    @Override
    public void restore()
    {
        // Requires an earlier mark, since markedState is null until then.
        System.arraycopy(markedState, 0, feedback, 0, blockSize);
    }

    /**
     * Encrypts multiple blocks
     *
     * @param in buffer holding blocks to be encrypted
     * @param inOff offset of the first block in the buffer
     * @param length length in bytes (has to be multiple of block size)
     * @param out output buffer
     * @param outOff offset in output buffer
     */
    @Override
    public void encryptBlocks(byte[] in, int inOff, int length, byte[] out, int outOff)
    {
        int pos = inOff;
        int endPos = inOff + length;

        while(pos < endPos)
        {
            /* XOR the input buffer with the feedback buffer, then encrypt into the output buffer */

            int i;

            for(i = 0; i < blockSize; ++i)
            {
                keyStream[i] = (byte)(in[i + pos] ^ feedback[i]);
            }

            // keyStream is reused as the scratch input block. Feedback then becomes this
            // ciphertext block.
            cipher.encryptBlock(keyStream, 0, out, outOff);

            /* update the feedback buffer */

            System.arraycopy(out, outOff, feedback, 0, blockSize); /* feed the cipher with the output buffer */

            pos += blockSize;
            outOff += blockSize;
        }
    }

    /**
     * Save the current feedback state as the marked state.
     */
    @Override
    public void mark()
    {
        if(markedState == null)
        {
            // Allocated once and reused by later marks.
            markedState = new byte[blockSize];
        }
        System.arraycopy(feedback, 0, markedState, 0, blockSize);
    }
}
