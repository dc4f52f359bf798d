// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk;

/** How message notifications are grouped: all in one, one per message, or one per contact. */
public enum NotificationFoldStyle {
    ALL, EXPAND, CONTACT
}
