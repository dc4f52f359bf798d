package unnamed;

import java.math.BigInteger;

/** Two big integers of a key (BigIntegerPair); written from its implementer. */
public interface KeyPair {
    BigInteger first();

    BigInteger second();
}
