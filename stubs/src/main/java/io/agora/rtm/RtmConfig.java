/* Stand-in (RTM 2.x): a client's settings; the in-memory stand-in uses the user id and the listener. */
package io.agora.rtm;

import java.util.EnumSet;

public class RtmConfig {
    final String appId;
    final String userId;
    final RtmEventListener eventListener;

    private RtmConfig(Builder b) {
        appId = b.appId;
        userId = b.userId;
        eventListener = b.eventListener;
    }

    public static class Builder {
        private final String appId;
        private final String userId;
        private RtmEventListener eventListener;

        public Builder(String appId, String userId) {
            this.appId = appId;
            this.userId = userId;
        }

        /**
         * This and the setters below drop their argument in this stub, unlike the SDK's builder,
         * which applies the setting to the client.
         */
        public Builder protocolType(RtmConstants.RtmProtocolType type) { return this; }

        public Builder areaCode(EnumSet<RtmConstants.RtmAreaCode> areaCode) { return this; }

        public Builder presenceTimeout(int seconds) { return this; }

        public Builder heartbeatInterval(int seconds) { return this; }

        public Builder useStringUserId(boolean use) { return this; }

        public Builder proxyConfig(RtmProxyConfig config) { return this; }

        public Builder encryptionConfig(RtmEncryptionConfig config) { return this; }

        public Builder privateConfig(RtmPrivateConfig config) { return this; }

        public Builder logConfig(RtmLogConfig config) { return this; }

        public Builder eventListener(RtmEventListener listener) {
            eventListener = listener;
            return this;
        }

        public RtmConfig build() { return new RtmConfig(this); }
    }
}
