/*
 * Joins BaseChannel and Disposable into one type with no members of its own.
 */
package unnamed;

public interface DuplexChannel extends BaseChannel, Disposable {}
