/* Stand-in (RTM 2.x): events the messaging stand-in hands to a client's listeners. */
package io.agora.rtm;

public interface RtmEventListener {
    default void onConnectionStateChanged(String channelName, RtmConstants.RtmConnectionState state,
                                          RtmConstants.RtmConnectionChangeReason reason) {}

    default void onLinkStateEvent(LinkStateEvent event) {}

    default void onLockEvent(LockEvent event) {}

    default void onMessageEvent(MessageEvent event) {}

    default void onPresenceEvent(PresenceEvent event) {}

    default void onStorageEvent(StorageEvent event) {}

    default void onTokenPrivilegeWillExpire(String channelName) {}

    default void onTopicEvent(TopicEvent event) {}
}
