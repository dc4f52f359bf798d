// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.superteam;

/** A member of a large team, with the nickname used in that team. */
public class SuperTeamMember {
    private final String tid;
    private final String account;
    private final String teamNick;

    public SuperTeamMember(String tid, String account, String teamNick) {
        this.tid = tid;
        this.account = account;
        this.teamNick = teamNick;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return account;
    }

    public String getTeamNick() {
        return teamNick;
    }
}
