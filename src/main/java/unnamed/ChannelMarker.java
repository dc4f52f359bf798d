/*
 * Adds no members to Function2; implementers only fulfil Function2's contract.
 */
package unnamed;

public interface ChannelMarker extends Function2 {
}
