// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.notification;

import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;

import java.util.ArrayList;
import java.util.List;

/** Work for a style: type 0 refresh, 2 clear the notifications of read sessions. */
final class NotifyTask {
    final int type;
    final List<SessionAckInfo> sessionAcks = new ArrayList<>();

    NotifyTask(int type) {
        this.type = type;
    }

    void addSessionAcks(List<SessionAckInfo> acks) {
        if (acks != null) {
            sessionAcks.addAll(acks);
        }
    }
}
