// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.plugin;

import com.qiyukf.nimlib.biz.response.BaseNotifyHandler;
import com.qiyukf.nimlib.biz.response2.PushHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the plug-in providers and merges what they supply. */
public final class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final List<PluginProvider> providers = new ArrayList<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(PluginProvider provider) {
        providers.add(provider);
    }

    public synchronized Map<Class<? extends PushHandler>, BaseNotifyHandler> getResponseHandlers() {
        Map<Class<? extends PushHandler>, BaseNotifyHandler> all = new HashMap<>();
        for (PluginProvider p : providers) {
            Map<Class<? extends PushHandler>, BaseNotifyHandler> m = p.getHandlers();
            if (m != null) {
                all.putAll(m);
            }
        }
        return all;
    }
}
