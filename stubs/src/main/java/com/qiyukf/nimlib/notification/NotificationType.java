// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.notification;

/** Kinds of notification the SDK posts; the id is the notification tag. */
enum NotificationType {
    MESSAGE("chat_message");

    private final String id;

    NotificationType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
