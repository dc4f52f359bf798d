/*
 * Builds a report event for a network packet. The target is the service and command ids joined by
 * a hyphen, and the context is the serial id as text. The foreground state comes from the app
 * watcher in the main process or from PushClient elsewhere.
 */
package com.qiyukf.nimlib.report.extension;

import com.qiyukf.nimlib.SdkState;
import com.qiyukf.nimlib.app.AppForegroundWatcherCompat;
import com.qiyukf.nimlib.push.PushClient;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.report.type.PacketType;

public final class PacketEventExtension extends ReportEventExtension {
    private PacketEventExtension(PacketType packetType, Packet packet, int code, String description) {
        setOperationType(Integer.valueOf(packetType.getValue()));
        // With a null packet only the operation type is set. Target, context, description and
        // foreground stay unset, and code stays 0.
        if (packet != null) {
            // For example, service id 3 and command id 2 give the target "3-2".
            setTarget(((int) packet.getServiceId()) + "-" + ((int) packet.getCommandId()));
            setCode(Integer.valueOf(code));
            setContext(((int) packet.getSerialId()) + "");
            setDescription(description);
            if (SdkState.isMainProcess()) {
                setForeground(AppForegroundWatcherCompat.isForeground());
            } else {
                setForeground(PushClient.getInstance().isForeground());
            }
        }
    }

    public static PacketEventExtension create(PacketType packetType, Packet packet, int code, String description) {
        PacketEventExtension packetEventExtension = new PacketEventExtension(packetType, packet, code, description);
        packetEventExtension.attachCurrentNetworkInfo();
        return packetEventExtension;
    }
}
