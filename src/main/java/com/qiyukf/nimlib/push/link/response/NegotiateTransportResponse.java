/*
 * Decodes the service 1, command 5 reply to transport negotiation. The overridden decode reads
 * nothing, so the fields are filled only when parseWithAsymmetricType is called with the
 * negotiated asymmetric type. That method reads one property block and chooses which two string
 * keys to extract. The results stay in fields for the getters.
 */
package com.qiyukf.nimlib.push.link.response;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.asymmetric.AsymmetricType;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

@ServiceCommand(service = 1, commands = "5")
public final class NegotiateTransportResponse extends PushHandler {

    private int version;
    private String key1;
    private String key2;
    private long crc;

    // parsing needs the asymmetric type, see parseWithAsymmetricType
    @Override
    public final InboundPacket decode(InboundPacket packet) throws Exception {
        return null;
    }

    /**
     * Reads a single property block and then fetches values by numeric tag. The version comes from
     * tag 2 and the crc from tag 100 whatever the type, while the key tags depend on
     * asymmetricType. It always returns null.
     */
    public final InboundPacket parseWithAsymmetricType(InboundPacket packet, AsymmetricType asymmetricType)
            throws Exception {
        PacketReader property = PacketDecoder.readProperty(packet);
        version = property.getInt(2);
        // RSA reads tags 101 and 102 and SM2 reads tags 103 and 104. For any other type, including
        // null, key1 and key2 keep their earlier values, which are null on a fresh instance.
        if (asymmetricType == AsymmetricType.RSA) {
            key1 = property.getString(101);
            key2 = property.getString(102);
        } else if (asymmetricType == AsymmetricType.SM2) {
            key1 = property.getString(103);
            key2 = property.getString(104);
        }
        crc = property.getLong(100);

        // Logging needs the header's service and command ids, so it is skipped when there is no
        // header.
        Packet hdr = getHeader();
        if (hdr != null) {
            DebugLog.logBanner("************ NegotiateTransportResponse begin ****************");
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "code = " + (int) getStatusCode());
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "version = " + version);
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "key1 = " + key1);
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "key2 = " + key2);
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "crc = " + crc);
            DebugLog.logBanner("************ NegotiateTransportResponse end ****************");
        }
        return null;
    }

    public final int getVersion() {
        return version;
    }

    public final String getKey1() {
        return key1;
    }

    public final String getKey2() {
        return key2;
    }

    public final long getCrc() {
        return crc;
    }
}
