/*
 * Callback that receives two strings at once.
 */
package unnamed;

public interface StringPairCallback {
	public void accept(String str, String str1);
}
