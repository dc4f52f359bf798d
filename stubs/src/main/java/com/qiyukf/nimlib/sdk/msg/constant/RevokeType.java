// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.msg.constant;

/** How a message was withdrawn; the values are the revoke kinds of the protocol. */
public enum RevokeType {
    UNDEFINED(-1), P2P_DELETE_MSG(7), TEAM_DELETE_MSG(8), SUPER_TEAM_DELETE_MSG(12), P2P_ONE_WAY_DELETE_MSG(13), TEAM_ONE_WAY_DELETE_MSG(14);

    private final int value;

    RevokeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RevokeType typeOfValue(int value) {
        for (RevokeType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return UNDEFINED;
    }
}
