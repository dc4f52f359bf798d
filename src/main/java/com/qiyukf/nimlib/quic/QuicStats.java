/*
 * Immutable snapshot of five QUIC connection counters, as returned by QuicClient.getQuicStats;
 * this class sets no units for them.
 */
package com.qiyukf.nimlib.quic;

public class QuicStats {
    private int cwnd;
    private int lossRate;
    private int recvBitrate;
    private int rtt;
    private int sendBitrate;

    /**
     * Arguments come in the order send bitrate, receive bitrate, rtt, cwnd, loss rate, which
     * differs from the field declaration order. Callers must match the parameter order.
     */
    public QuicStats(int sendBitrate, int recvBitrate, int rtt, int cwnd, int lossRate) {
        this.sendBitrate = sendBitrate;
        this.recvBitrate = recvBitrate;
        this.rtt = rtt;
        this.cwnd = cwnd;
        this.lossRate = lossRate;
    }

    public int getCwnd() {
        return this.cwnd;
    }

    public int getLossRate() {
        return this.lossRate;
    }

    public int getRecvBitrate() {
        return this.recvBitrate;
    }

    public int getRtt() {
        return this.rtt;
    }

    public int getSendBitrate() {
        return this.sendBitrate;
    }

    @Override
    public String toString() {
        return "QuicStats{sendBitrate=" + this.sendBitrate + ", recvBitrate=" + this.recvBitrate + ", rtt=" + this.rtt + ", cwnd=" + this.cwnd + ", lossRate=" + this.lossRate + '}';
    }
}
