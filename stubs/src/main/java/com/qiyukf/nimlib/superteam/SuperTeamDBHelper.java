// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.superteam;

import com.qiyukf.nimlib.sdk.superteam.SuperTeamMember;

import java.util.HashMap;
import java.util.Map;

/** Names and members of large teams. */
public final class SuperTeamDBHelper {
    private static final Map<String, String> names = new HashMap<>();
    private static final Map<String, SuperTeamMember> members = new HashMap<>();

    private SuperTeamDBHelper() {
    }

    public static synchronized void saveTeamName(String tid, String name) {
        names.put(tid, name);
    }

    public static synchronized void saveTeamMember(SuperTeamMember member) {
        members.put(member.getTid() + "/" + member.getAccount(), member);
    }

    public static synchronized String queryTeamName(String tid) {
        return names.get(tid);
    }

    public static synchronized SuperTeamMember queryTeamMember(String tid, String account) {
        return members.get(tid + "/" + account);
    }
}
