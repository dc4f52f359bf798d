/* Stand-in (RTM 2.x): encryption settings; messages stay in memory, so nothing is encrypted. */
package io.agora.rtm;

public class RtmEncryptionConfig {
    public RtmEncryptionConfig(RtmConstants.RtmEncryptionMode mode, String key, byte[] salt) {}
}
