/*
 * Holds two BigInteger values and returns them through the KeyPair accessors. Each byte array is
 * read as a big-endian two's-complement number, so a leading byte of 0x80 or above gives a
 * negative value.
 */
package unnamed;

import java.math.BigInteger;

/**
 * For storing two big integers.
 */
public class BigIntegerPair implements KeyPair
{
    public BigInteger first;
    public BigInteger second;

    public BigIntegerPair(byte[] big1, byte[] big2)
    {
        this.first = new BigInteger(big1);
        this.second = new BigInteger(big2);
    }

    @Override
    public BigInteger first()
    {
        return this.first;
    }

    @Override
    public BigInteger second()
    {
        return this.second;
    }
}
