// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.quic;

/** Receives what the native QUIC client reports: state changes and received data. */
public interface QuicSink {
    void onStateChanged(int state);

    void onReceive(byte[] data);
}
