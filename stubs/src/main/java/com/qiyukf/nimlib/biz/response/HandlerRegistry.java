// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response2.PushHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Response class to handler table: a decoded response goes to the handler of its class. */
public abstract class HandlerRegistry {
    private final Map<Class<? extends PushHandler>, BaseNotifyHandler> handlers = new ConcurrentHashMap<>();
    private final Map<Class<? extends PushHandler>, Boolean> known = new ConcurrentHashMap<>();

    public abstract void start();

    /** A null handler marks the class as known but handled by nobody. */
    public void register(Class<? extends PushHandler> type, BaseNotifyHandler handler) {
        known.put(type, Boolean.TRUE);
        if (handler == null) {
            handlers.remove(type);
        } else {
            handlers.put(type, handler);
        }
    }

    public boolean isRegistered(Class<? extends PushHandler> type) {
        return known.containsKey(type);
    }

    public BaseNotifyHandler getHandler(Class<? extends PushHandler> type) {
        return handlers.get(type);
    }

    /** Hands the response to its handler; false when none is registered. */
    public boolean dispatch(PushHandler response) {
        BaseNotifyHandler handler = handlers.get(response.getClass());
        if (handler == null) {
            return false;
        }
        handler.handle(response);
        return true;
    }
}
