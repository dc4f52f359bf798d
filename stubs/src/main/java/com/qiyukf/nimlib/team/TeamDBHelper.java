// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.team;

import com.qiyukf.nimlib.sdk.team.model.TeamMember;

import java.util.HashMap;
import java.util.Map;

/** Team names and members. */
public final class TeamDBHelper {
    private static final Map<String, String> names = new HashMap<>();
    private static final Map<String, TeamMember> members = new HashMap<>();

    private TeamDBHelper() {
    }

    public static synchronized void saveTeamName(String tid, String name) {
        names.put(tid, name);
    }

    public static synchronized void saveTeamMember(TeamMember member) {
        members.put(member.getTid() + "/" + member.getAccount(), member);
    }

    public static synchronized String queryTeamName(String tid) {
        return names.get(tid);
    }

    public static synchronized TeamMember queryTeamMember(String tid, String account) {
        return members.get(tid + "/" + account);
    }
}
