/*
 * A single process-wide link on the channel named "ui" that sends push packets through
 * LinkBase.send with the tag "push", created lazily by a holder class.
 */
package com.qiyukf.nimlib.link;

public final class UiPushLink extends LinkBase {
    /**
     * 获取单例
     */
    public static UiPushLink getInstance() {
        return InstanceHolder.getInstance();
    }

    public void sendPush(String packet) {
        send(packet, "push");
    }

    @Override
    public String getChannelName() {
        return "ui";
    }

    /**
     * The JVM initialises INSTANCE once, on the first getInstance call, as part of class
     * initialisation.
     */
    public static final class InstanceHolder {
        private static final UiPushLink INSTANCE = new UiPushLink();

        public static UiPushLink getInstance() {
            return UiPushLink.InstanceHolder.INSTANCE;
        }
    }
}
