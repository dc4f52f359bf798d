// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk;

/** How message notifications look and sound. */
public class StatusBarNotificationConfig {
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent;
    public boolean titleOnlyShowAppName;
    public int notificationSmallIconId;
    public int notificationColor;
    public String customTitleWhenTeamNameEmpty;
    public NotificationFoldStyle notificationFoldStyle = NotificationFoldStyle.ALL;
}
