/*
 * Stand-in for the real-time messaging (RTM 2.x) cloud service the 4G link uses: the constants its callers name.
 */
package io.agora.rtm;

public final class RtmConstants {
    private RtmConstants() {}

    public enum RtmConnectionState { DISCONNECTED, CONNECTING, CONNECTED, RECONNECTING, FAILED }

    public enum RtmConnectionChangeReason { CONNECTING, JOIN_SUCCESS, INTERRUPTED, LEAVE_CHANNEL, LOGOUT }

    public enum RtmServiceType { NONE, MESSAGE, STREAM }

    public enum RtmLinkState { IDLE, CONNECTING, CONNECTED, DISCONNECTED, SUSPENDED, FAILED }

    public enum RtmLinkOperation {
        LOGIN, LOGOUT, JOIN, LEAVE, SERVER_REJECT, AUTO_RECONNECT, RECONNECTED, HEARTBEAT_LOST, SERVER_TIMEOUT, NETWORK_CHANGE
    }

    public enum RtmTopicEventType { NONE, SNAPSHOT, REMOTE_JOIN, REMOTE_LEAVE }

    public enum RtmProtocolType { TCP_UDP, TCP_ONLY }

    /**
     * Six codes only; the SDK's enum has many more, each with a numeric value.
     */
    public enum RtmErrorCode { OK, NOT_CONNECTED, DUPLICATE_OPERATION, NOT_JOINED, NOT_SUBSCRIBED, INVALID_TOKEN }

    public enum RtmAreaCode { CN, NA, EU, AS, JP, IN, GLOB }

    public enum RtmProxyType { NONE, HTTP, CLOUD_TCP }

    public enum RtmEncryptionMode { NONE, AES_128_GCM, AES_256_GCM }

    public enum RtmLogLevel { NONE, INFO, WARN, ERROR, FATAL }
}
