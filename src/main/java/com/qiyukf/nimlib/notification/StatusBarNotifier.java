/*
 * Builds and posts Android status-bar notifications for incoming IM messages, and leaves grouping,
 * ids, content and the tap intent to a NotificationStyle chosen from the configured fold style.
 * The constructor reads the global status-bar config, stores ALL into it when the fold style is
 * null, and creates the style. showStatusBarNotify then works out a sender name, a title, a
 * ticker, icons, a category and a pending intent. It drops ring and vibrate for messages that
 * arrive within 1.5 s of the last alert, picks a channel and posts the notification.
 * refreshNotification and sendSessionAck pass NotifyTask objects to the current style, and all
 * three do nothing while style is null.
 */
package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.notification.compat.builder.NotificationBuilder;
import com.qiyukf.nimlib.sdk.NotificationFoldStyle;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;
import com.qiyukf.nimlib.sdk.superteam.SuperTeamMember;
import com.qiyukf.nimlib.sdk.team.model.TeamMember;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.superteam.SuperTeamDBHelper;
import com.qiyukf.nimlib.team.TeamDBHelper;
import com.qiyukf.nimlib.util.StringUtil;

import java.util.List;
import java.util.Map;

final class StatusBarNotifier {
    /**
     * Elapsed-realtime of the last notification allowed to ring or vibrate. It starts at 0, so the
     * first message counts as bursty only if the device booted less than 1.5 s ago.
     */
    private long lastNotifyTime = 0;
    private Context context = NimCore.getContext();
    /**
     * Filled the first time the app icon is needed as a fallback large icon. It is cached only
     * when the icon is a BitmapDrawable; other drawable types give no bitmap and are looked up
     * again on every call.
     */
    private Bitmap cachedAppIcon;
    private NotificationManager notificationManager;
    /**
     * Stays null if the config was absent at construction or the fold style matched no case.
     */
    private NotificationStyle style;
    private NotificationFoldStyle foldStyle;

    public StatusBarNotifier() {
        StatusBarNotificationConfig statusBarNotificationConfig = NimCore.getOptions().statusBarNotificationConfig;
        if (statusBarNotificationConfig != null) {
            // The default is written back into the shared config object, so later readers of
            // notificationFoldStyle see ALL rather than null.
            if (statusBarNotificationConfig.notificationFoldStyle == null) {
                statusBarNotificationConfig.notificationFoldStyle = NotificationFoldStyle.ALL;
            }
            foldStyle = statusBarNotificationConfig.notificationFoldStyle;
            updateStyle();
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.init(this.context);
    }

    /**
     * Any Throwable from the style becomes null, and showStatusBarNotify treats null as a reason
     * not to post.
     */
    private PendingIntent createPendingIntent(Map<String, IMMessage> messages) {
        try {
            return style.createPendingIntent(messages);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Creates a new style object on each call and is only reached with a non-null foldStyle. The
     * default branch keeps whatever style was there before.
     */
    private void updateStyle() {
        switch (foldStyle) {
            case ALL:
                style = new AllMessagesStyle(context);
                break;
            case EXPAND:
                style = new ExpandStyle(context);
                break;
            case CONTACT:
                style = new ContactStyle(context);
                break;
            default:
                break;
        }
    }

    public final void refreshNotification() {
        if (style != null) {
            // Type 0 task, handed to whichever style is current.
            style.dispatch(notificationManager, new NotifyTask(0));
        }
    }

    /**
     * 切换折叠风格，并刷新通知栏
     */
    public final void setFoldStyle(NotificationFoldStyle notificationFoldStyle) {
        // Argument null with foldStyle also null gives ALL; an equal style returns without a
        // refresh; a null argument otherwise becomes ALL. Example: foldStyle ALL and argument null
        // skip the equality check, resolve to ALL, and still refresh.
        if (foldStyle == null && notificationFoldStyle == null) {
            notificationFoldStyle = NotificationFoldStyle.ALL;
        } else if (notificationFoldStyle == foldStyle) {
            return;
        } else if (notificationFoldStyle == null) {
            notificationFoldStyle = NotificationFoldStyle.ALL;
        }
        NimCore.getOptions().statusBarNotificationConfig.notificationFoldStyle = notificationFoldStyle;
        foldStyle = notificationFoldStyle;
        // The refresh is dispatched before updateStyle, so it goes to the old style object; the
        // new style serves calls from here on.
        refreshNotification();
        updateStyle();
    }

    /**
     * notifyMessages is the set of pending messages the style uses for the title, content and
     * pending intent. notifyOption goes to buildTitle and applyExtras. ignoreNotify suppresses
     * ring and vibrate and selects the silent channel.
     */
    public final void showStatusBarNotify(IMMessage message, Map<String, IMMessage> notifyMessages, String senderName,
                                          int notifyOption, boolean ignoreNotify) {
        StatusBarNotificationConfig statusBarNotificationConfig = NimCore.getOptions().statusBarNotificationConfig;
        if (statusBarNotificationConfig == null || style == null) {
            DebugLog.log(String.format("showStatusBarNotify config is null %b notificationStyle is null %b",
                    statusBarNotificationConfig == null, style == null));
            return;
        }

        // 设置发送人名字
        String username;
        // Ysf sessions ask NimCore.getUserInfoProvider() rather than the provider in the options,
        // and fall back straight to the sender account without any team lookup.
        if (message.getSessionType() == SessionTypeEnum.Ysf) {
            UserInfoProvider userInfoProvider = NimCore.getUserInfoProvider();
            if (userInfoProvider == null || TextUtils.isEmpty(username = userInfoProvider.getDisplayNameForMessageNotifier(
                    message.getFromAccount(), message.getSessionId(), message.getSessionType()))) {
                username = message.getFromAccount();
            }
        } else {
            UserInfoProvider userInfoProvider = NimCore.getOptions().userInfoProvider;
            if (userInfoProvider == null || TextUtils.isEmpty(username = userInfoProvider.getDisplayNameForMessageNotifier(
                    message.getFromAccount(), message.getSessionId(), message.getSessionType()))) {
                // For team sessions the fallback order is the member's team nick from the local
                // database, then senderName, then the sender account.
                if (message.getSessionType() == SessionTypeEnum.Team) {
                    TeamMember member = TeamDBHelper
                            .queryTeamMember(message.getSessionId(), message.getFromAccount());
                    if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                        username = member.getTeamNick();
                    } else {
                        username = !TextUtils.isEmpty(senderName) ? senderName : message.getFromAccount();
                    }
                } else if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                    SuperTeamMember member = SuperTeamDBHelper.queryTeamMember(message.getSessionId(),
                            message.getFromAccount());
                    if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                        username = member.getTeamNick();
                    } else {
                        username = !TextUtils.isEmpty(senderName) ? senderName : message.getFromAccount();
                    }
                } else {
                    username = !TextUtils.isEmpty(senderName) ? senderName : message.getFromAccount();
                }
            }
        }

        // 设置通知栏标题
        String notifyTitle;
        UserInfoProvider userInfoProvider = NimCore.getOptions().userInfoProvider;
        // Without a provider title: P2P and Ysf use the sender name; team types use the stored
        // team name, then customTitleWhenTeamNameEmpty, then the session id; any other type uses
        // the app label.
        if (userInfoProvider == null
                || TextUtils.isEmpty(notifyTitle = userInfoProvider.getDisplayTitleForMessageNotifier(message))) {
            if (message.getSessionType() == SessionTypeEnum.P2P) {
                notifyTitle = username;
            } else if (message.getSessionType() == SessionTypeEnum.Team
                    || message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                String keyId = message.getSessionId();
                String teamName;
                if (message.getSessionType() == SessionTypeEnum.Team) {
                    teamName = TeamDBHelper.queryTeamName(keyId);
                } else {
                    teamName = SuperTeamDBHelper.queryTeamName(keyId);
                }

                if (TextUtils.isEmpty(teamName)) {
                    StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
                    if (config != null && !TextUtils.isEmpty(config.customTitleWhenTeamNameEmpty)) {
                        teamName = config.customTitleWhenTeamNameEmpty;
                    }
                }
                // A null or empty team name falls back to the session id.
                notifyTitle = !TextUtils.isEmpty(teamName) ? teamName : keyId;
            } else if (message.getSessionType() == SessionTypeEnum.Ysf) {
                notifyTitle = username;
            } else {
                notifyTitle = context.getString(context.getApplicationInfo().labelRes);
            }
        }

        String title;
        // With hideContent the title is a fixed string, and buildContent also receives the flag so
        // it can mask the text.
        if (statusBarNotificationConfig.hideContent) {
            title = NimCore.getStrings().status_bar_hidden_message_title;
        } else {
            title = style.buildTitle(message, notifyOption, notifyMessages, notifyTitle,
                    statusBarNotificationConfig.titleOnlyShowAppName);
        }

        CharSequence contentMsg = style.buildContent(message, username, notifyMessages,
                statusBarNotificationConfig.hideContent);
        // The notification is posted under this id, so a later one with the same id replaces the
        // earlier one in the status bar.
        int id = style.getNotificationId(message);

        CharSequence ticker;
        MessageNotifierCustomization messageNotifierCustomization = NimCore.getOptions().messageNotifierCustomization;
        if (messageNotifierCustomization != null) {
            // The Compat variant's CharSequence ticker is preferred over makeTicker. An empty
            // result from either falls back to the formatted default built from notifyTitle.
            if (messageNotifierCustomization instanceof MessageNotifierCustomizationCompat) {
                ticker = ((MessageNotifierCustomizationCompat) messageNotifierCustomization)
                        .makeTickerChars(username, message);
            } else {
                ticker = messageNotifierCustomization.makeTicker(username, message);
            }
            if (TextUtils.isEmpty(ticker)) {
                ticker = String.format(NimCore.getStrings().status_bar_ticker_text, notifyTitle);
            }
        } else {
            ticker = String.format(NimCore.getStrings().status_bar_ticker_text, notifyTitle);
        }

        int smallIconId = statusBarNotificationConfig.notificationSmallIconId;
        // Zero means no icon was configured. The getDrawable probe below also catches ids that do
        // not resolve, and falls back to the app icon in both cases.
        if (smallIconId == 0) {
            smallIconId = context.getApplicationInfo().icon;
        }
        try {
            context.getResources().getDrawable(smallIconId);
        } catch (Throwable e) {
            smallIconId = context.getApplicationInfo().icon;
        }

        // 通知时间使用消息时间
        long when = message.getTime();

        // largeIcon 自定义显示头像 > 默认使用app icon
        Bitmap largeIcon = null;
        // No avatar is fetched while content is hidden. With AllMessagesStyle and more than one
        // pending message none is fetched either, since one avatar cannot stand for the group. P2P
        // and QChat look up the sender account, and team types the session id.
        if (!statusBarNotificationConfig.hideContent) {
            if (message.getSessionType() == SessionTypeEnum.Ysf) {
                UserInfoProvider userInfoProvider1 = NimCore.getUserInfoProvider();
                if (userInfoProvider1 != null) {
                    largeIcon = userInfoProvider1.getAvatarForMessageNotifier(SessionTypeEnum.Ysf,
                            message.getFromAccount());
                }
            } else {
                UserInfoProvider userInfoProvider2 = NimCore.getOptions().userInfoProvider;
                if (userInfoProvider2 != null) {
                    if (!(style instanceof AllMessagesStyle) || notifyMessages.size() <= 1) {
                        if (message.getSessionType() == SessionTypeEnum.P2P) {
                            largeIcon = userInfoProvider2.getAvatarForMessageNotifier(
                                    SessionTypeEnum.P2P, message.getFromAccount());
                        } else if (message.getSessionType() == SessionTypeEnum.Team) {
                            largeIcon = userInfoProvider2.getAvatarForMessageNotifier(
                                    SessionTypeEnum.Team, message.getSessionId());
                        } else if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                            largeIcon = userInfoProvider2.getAvatarForMessageNotifier(
                                    SessionTypeEnum.SUPER_TEAM, message.getSessionId());
                        } else if (message.getSessionType() == SessionTypeEnum.QChat) {
                            largeIcon = userInfoProvider2.getAvatarForMessageNotifier(
                                    SessionTypeEnum.QChat, message.getFromAccount());
                        }
                    }
                }
            }
        }

        // A missing avatar falls back to the app icon, loaded once and then reused from
        // cachedAppIcon.
        if (largeIcon == null) {
            if (cachedAppIcon != null) {
                largeIcon = cachedAppIcon;
            } else {
                PackageManager packageManager = context.getPackageManager();
                Drawable drawable = context.getApplicationInfo().loadIcon(packageManager);
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    largeIcon = ((BitmapDrawable) drawable).getBitmap();
                    cachedAppIcon = largeIcon;
                }
            }
        }

        // 设置 Category
        String category = null;
        MessageNotifierCustomization customization = NimCore.getOptions().messageNotifierCustomization;
        if (customization != null) {
            category = customization.makeCategory(message);
        }

        PendingIntent pendingIntent = createPendingIntent(notifyMessages);
        // Without an intent nothing is posted at all, so a style that throws while building the
        // intent silences notifications.
        if (pendingIntent == null) {
            DebugLog.log("showStatusBarNotify pendingIntent null");
            return;
        }

        // 距上次提醒不足 1.5 秒的消息视为连续消息，不再响铃震动
        long now = SystemClock.elapsedRealtime();
        boolean burstyMessages;
        // Example: last alert at 10000 ms, a message at 11200 is bursty and lastNotifyTime stays
        // 10000, and one at 11600 alerts again. Because bursty messages never reset the timer, a
        // steady stream one second apart alerts on every second message.
        if (now - lastNotifyTime >= 1500L) {
            lastNotifyTime = now;
            burstyMessages = false;
        } else {
            burstyMessages = true;
        }

        boolean playRing = statusBarNotificationConfig.ring && !burstyMessages;
        boolean playVibrate = statusBarNotificationConfig.vibrate && !burstyMessages;
        // The helper's channel only decides whether channels are used here. A non-empty result is
        // replaced by ring+vibrate, ring, vibrate or silent; an empty one is kept as it is.
        String channel = NotificationHelper.getChannelId(context, ignoreNotify, burstyMessages, playRing, playVibrate);
        if (!StringUtil.isEmpty(channel)) {
            // Inside this branch burstyMessages is false, so playRing and playVibrate equal the
            // config flags, and at least one of the three cases below matches.
            if (!ignoreNotify && (statusBarNotificationConfig.ring || statusBarNotificationConfig.vibrate) && !burstyMessages) {
                if (playRing && playVibrate) {
                    channel = NotificationHelper.getRingVibrateChannel(context);
                } else if (playRing) {
                    channel = NotificationHelper.getRingChannel(context);
                } else if (playVibrate) {
                    channel = NotificationHelper.getVibrateChannel(context);
                }
            } else {
                channel = NotificationHelper.getSilentChannel(context);
            }
        }

        boolean needRing = playRing && !ignoreNotify;
        boolean needVibrate = playVibrate && !ignoreNotify;
        // A custom light needs a colour other than -1 and positive on and off times. Otherwise
        // tapNotification falls back to the default lights.
        boolean needLight = statusBarNotificationConfig.ledARGB != -1 && statusBarNotificationConfig.ledOnMs > 0
                && statusBarNotificationConfig.ledOffMs > 0;

        NotificationBuilder builder = new NotificationBuilder(context, channel);
        NotificationBuilder contentBuilder = builder
                .setContentTitle(title)
                .setContentText(contentMsg);
        // Set before build so the notification is dismissed when tapped.
        contentBuilder.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationBuilder iconBuilder = contentBuilder
                .setContentIntent(pendingIntent)
                .setTicker(ticker)
                .setSmallIcon(smallIconId);
        // The message's own time is shown, not the posting time.
        iconBuilder.notification.when = when;
        iconBuilder.largeIcon = largeIcon;
        iconBuilder
                .setColor(statusBarNotificationConfig.notificationColor)
                .setCategory(category);

        tapNotification(builder, needRing, needVibrate, needLight, statusBarNotificationConfig);

        Notification notification = builder.build();
        DebugLog.log(String.format("showStatusBarNotify notification category: %s", notification.category));

        // Extras are applied to the already built Notification, after the builder has finished.
        style.applyExtras(notification, notifyOption);
        notificationManager.notify(NotificationType.MESSAGE.getId(), id, notification);
    }

    /**
     * Writes defaults, sound and LED settings straight onto the builder's Notification, which must
     * happen before build() copies it. A configured sound URI replaces DEFAULT_SOUND, and
     * audioStreamType -1 is set together with it.
     */
    private void tapNotification(NotificationBuilder notificationBuilder,
                                 boolean needRing,
                                 boolean needVibrate,
                                 boolean needLight,
                                 StatusBarNotificationConfig statusBarNotificationConfig) {
        Notification notification = notificationBuilder.notification;
        int defaults = 0;
        if (!needLight) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        if (needVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (needRing) {
            if (statusBarNotificationConfig.notificationSound != null) {
                notification.sound = Uri.parse(statusBarNotificationConfig.notificationSound);
                notification.audioStreamType = -1;
            } else {
                defaults |= Notification.DEFAULT_SOUND;
            }
        }

        notification.defaults = defaults;
        // Whenever default lights are used, FLAG_SHOW_LIGHTS is added so the LED actually shows.
        if ((notification.defaults & Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        if (needLight) {
            int ledARGB = statusBarNotificationConfig.ledARGB;
            int ledOnMS = statusBarNotificationConfig.ledOnMs;
            int ledOffMS = statusBarNotificationConfig.ledOffMs;

            boolean showLights;
            notification.ledARGB = ledARGB;
            notification.ledOnMS = ledOnMS;
            notification.ledOffMS = ledOffMS;
            // needLight already required both durations to be positive, so showLights is true
            // here. The expression clears the flag and sets it again, leaving it on with the
            // custom colour and timing.
            showLights = ledOnMS != 0 && ledOffMS != 0;
            notification.flags = notification.flags & ~Notification.FLAG_SHOW_LIGHTS
                    | (showLights ? Notification.FLAG_SHOW_LIGHTS : 0);
        }
    }

    public final void sendSessionAck(List<SessionAckInfo> sessionAcks) {
        // A type 2 task carries the acks to the style. The acks are still attached when style is
        // null, and are then simply dropped.
        NotifyTask notifyTask = new NotifyTask(2);
        notifyTask.addSessionAcks(sessionAcks);

        if (style != null) {
            style.dispatch(notificationManager, notifyTask);
        }
    }

}
