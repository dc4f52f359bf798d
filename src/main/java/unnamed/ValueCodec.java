/*
 * Declares conversions of values between an empty default, text, wire form and lookup by string.
 */
package unnamed;

public interface ValueCodec {

    Object createEmpty();

    Object fromString(String str);

    String toText(Object obj);

    Object toWire(Object obj);

    Object fromWire(WireValue value);

    Object lookup(String str);
}
