// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet.codec;

/** A value did not fit into the packet being written. */
public class PacketWriteException extends RuntimeException {
    public PacketWriteException() {
        super("packet write failed");
    }
}
