/*
 * Decodes a service 6, command 39 reply made of a count followed by that many property blocks. The
 * blocks are stored raw. Conversion to AIStreamChunk objects is deferred to getChunks, which
 * parses them again on every call. The raw list is logged only when a header is attached.
 */
package com.qiyukf.nimlib.biz.response.ai;

import com.qiyukf.nimlib.ai.cache.AIStreamChunk;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

import java.util.ArrayList;
import java.util.List;

@ServiceCommand(service = 6, commands = {"39"})
public class GetAiStreamChunksResponse extends PushHandler {

    private List<PacketReader> chunks;

    // Returns null before decode has run. After that, each call returns a fresh list and drops
    // chunks for which AIStreamChunk.parse returns null. For example, three stored properties with
    // one unparsable give a two-element result.
    public final List<AIStreamChunk> getChunks() {
        if (chunks == null) {
            return null;
        }
        List<AIStreamChunk> result = new ArrayList<>();
        for (PacketReader chunk : chunks) {
            AIStreamChunk response = AIStreamChunk.parse(chunk);
            if (response != null) {
                result.add(response);
            }
        }
        return result;
    }

    @Override
    public final InboundPacket decode(InboundPacket buf) throws Exception {
        // The count sizes the list and bounds the loop. A count of 0 leaves an empty list rather
        // than null, so getChunks then returns an empty list.
        int count = PacketDecoder.readCount(buf);
        chunks = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            PacketReader property = PacketDecoder.readProperty(buf);
            chunks.add(property);
        }
        Packet header = this.getHeader();
        if (header != null) {
            DebugLog.D("************ GetAIStreamChunksResponse begin ****************");
            DebugLog.logMessage(header.getServiceId(), header.getCommandId(), "code = " + getStatusCode());
            DebugLog.logProperty(header.getServiceId(), header.getCommandId(), "propertyList", chunks);
            DebugLog.D("************ GetAIStreamChunksResponse end ****************");
        }
        return null;
    }
}
