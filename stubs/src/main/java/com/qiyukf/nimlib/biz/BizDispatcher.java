// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz;

import com.qiyukf.nimlib.biz.callback.ResponseCallback;
import com.qiyukf.nimlib.biz.policy.MsgRequestPriority;
import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.push.ClockManager;
import com.qiyukf.nimlib.push.net.PacketFactory;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests and matches responses to them by serial id. Framed packets go to the transport
 * that the link layer sets; a response handed to onResponse completes the waiting callback.
 */
public final class BizDispatcher {
    public interface Transport {
        void write(PacketWriter packet);
    }

    private static final BizDispatcher INSTANCE = new BizDispatcher();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "biz");
        t.setDaemon(true);
        return t;
    });
    private final Map<Short, BaseRequest> pending = new ConcurrentHashMap<>();
    private final Map<Short, ResponseCallback> callbacks = new ConcurrentHashMap<>();
    private final String traceId = UUID.randomUUID().toString();
    private volatile Transport transport;
    private short nextSerial = 1;

    public static BizDispatcher getInstance() {
        return INSTANCE;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public Executor getExecutor() {
        return executor;
    }

    public ClockManager getClock() {
        return ClockManager.getInstance();
    }

    public String getTraceId() {
        return traceId;
    }

    public synchronized void send(BaseRequest request, MsgRequestPriority priority) {
        request.setSerialId(nextSerial++);
        pending.put(request.getSerialId(), request);
        Transport t = transport;
        if (t != null) {
            t.write(PacketFactory.create(request.toPayload(), false));
        }
    }

    public void dispatch(ResponseCallback callback) {
        BaseRequest request = callback.getRequest();
        send(request, MsgRequestPriority.DEFAULT);
        callbacks.put(request.getSerialId(), callback);
    }

    /** The request that the response answers, or null. */
    public BaseRequest getRequest(PushHandler response) {
        if (response == null || response.getHeader() == null) {
            return null;
        }
        return pending.get(response.getHeader().getSerialId());
    }

    /** Takes a decoded response: completes the callback waiting for it and forgets the request. */
    public void onResponse(PushHandler response) {
        if (response.getHeader() == null) {
            return;
        }
        short serial = response.getHeader().getSerialId();
        ResponseCallback callback = callbacks.remove(serial);
        if (callback != null) {
            callback.onResponse(response);
        }
        pending.remove(serial);
    }
}
