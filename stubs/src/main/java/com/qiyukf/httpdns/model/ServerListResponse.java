// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A fetched server list: {"ipv4": [...], "ipv6": [...], "port": "443"}. */
public class ServerListResponse {
    private final List<ServerAddress> ipv4Servers = new ArrayList<>();
    private final List<ServerAddress> ipv6Servers = new ArrayList<>();

    /** Null for empty or bad text. */
    public static ServerListResponse parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            String port = o.optString("port", "443");
            ServerListResponse r = new ServerListResponse();
            add(o.optJSONArray("ipv4"), port, r.ipv4Servers);
            add(o.optJSONArray("ipv6"), port, r.ipv6Servers);
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    private static void add(JSONArray array, String port, List<ServerAddress> out) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            out.add(new ServerAddress(array.optString(i), port));
        }
    }

    public List<ServerAddress> getIpv4Servers() {
        return ipv4Servers;
    }

    public List<ServerAddress> getIpv6Servers() {
        return ipv6Servers;
    }
}
