/*
 * Adds no members to Function2; implementers only fulfil Function2's contract.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface ChannelMarker extends Function2 {
}
