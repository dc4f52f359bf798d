/*
 * Base class for inbound handlers. setHeader attaches a header that supplies the status, service
 * type and command id, and subclasses implement decode to read the body. A service id and an ack
 * id are stored separately from the header. Every header-derived getter returns a default when no
 * header is set. Raw bundles a copied header with a body and an ack id.
 */
package com.qiyukf.nimlib.biz.response2;

import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;

public abstract class PushHandler {

    protected Packet header;

    public final Packet getHeader() {
        return this.header;
    }

    public abstract InboundPacket decode(InboundPacket buf) throws Exception;

    public final void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public final void setHeader(Packet header) {
        this.header = header;
    }

    public final void setAckId(int ackId) {
        this.ackId = ackId;
    }

    /**
     * A subclass that overrides isNoReply to return true counts as successful even without a
     * header. Otherwise a header must exist and carry status 200.
     */
    public final boolean isSuccessful() {
        return isNoReply() || hasOkStatus();
    }

    public final int getServiceId() {
        return serviceId;
    }

    public boolean isNoReply() {
        return false;
    }

    public final boolean hasOkStatus() {
        return header != null && header.getStatusCode() == (short) 200;
    }

    /**
     * Returns 0 when no header is attached, as getCommandType below also does.
     */
    public final short getServiceType() {
        return header != null ? header.getServiceType() : (short) 0;
    }

    public final byte getCommandType() {
        return header != null ? header.getCommandId() : (byte) 0;
    }

    // 500 when no header has been attached yet
    public final short getStatusCode() {
        return header != null ? header.getStatusCode() : (short) 500;
    }


    /**
     * Set only through setServiceId and separate from the header's own service id, so the two
     * values are independent.
     */
    protected int serviceId;
    private int ackId;

    public final int getAckId() {
        return ackId;
    }

    public static final class Raw {

        public Packet header;
        public InboundPacket body;
        public int ackId;

        // works on a copy so the passed header stays untouched
        public static Raw create(Packet header, short accId) {
            // A null header yields a null Raw instead of an exception.
            if (header == null) {
                return null;
            }

            Raw raw = new Raw();
            raw.header = header.copy();
            // The copy's serial id is replaced by accId. body and ackId stay null and 0 until a
            // caller assigns them.
            raw.header.setSerialId(accId);
            return raw;
        }

        @Override
        public String toString() {
            return "Raw{header=" + header + ", body=" + body + ", ackId=" + ackId + '}';
        }
    }
}
