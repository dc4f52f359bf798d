/*
 * Contract for a packet codec. encode turns a request payload into a PacketWriter, feed takes a
 * buffer with size and available counts and a channel name, decode yields a raw push or throws
 * PacketException, and reset clears the codec's state.
 */
package com.qiyukf.nimlib.push.net;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.push.packet.codec.PacketException;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

import java.nio.ByteBuffer;

public interface PacketCodec {

    /**
     * 编码。
     */
    PacketWriter encode(BaseRequest.Payload payload);

    /**
     * 重置状态。
     */
    void reset();

    void feed(ByteBuffer buffer, int size, int available, String channel);

    PushHandler.Raw decode(ByteBuffer buffer) throws PacketException;

}
