/*
 * Encodes an Integer as four bytes written by ByteUtils.writeInt at offset 0; a null value yields
 * null.
 */
package unnamed;

public final class IntegerByteEncoder implements Encoder {
	
	public byte[] toBytes(Integer value) {
		if (value == null) {
			return null;
		}
		final byte[] result = new byte[4];
		ByteUtils.writeInt(value, result, 0);
		return result;
	}
	
	@Override
	public byte[] encode(final Object value) {
		// Any value that is not an Integer throws ClassCastException here.
		return toBytes((Integer) value);
	}
}
