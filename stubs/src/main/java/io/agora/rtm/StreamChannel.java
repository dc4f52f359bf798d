/*
 * Stand-in (RTM 2.x): a stream channel of the in-memory messaging stand-in. A client joins the channel,
 * joins a topic to publish on it and subscribes to the topic's publishers it wants to hear; a published
 * message goes to every other joined client of the same channel that subscribed to its publisher.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StreamChannel {
    final RtmClient client;
    final String channelName;
    volatile boolean joined;
    final Set<String> topics = new HashSet<>();
    final Map<String, Set<String>> subscriptions = new HashMap<>();

    StreamChannel(RtmClient client, String channelName) {
        this.client = client;
        this.channelName = channelName;
    }

    public String getChannelName() { return channelName; }

    /**
     * This stub runs the callback and link events on the caller's thread before join returns,
     * whereas the SDK reports them asynchronously from its own thread.
     */
    public synchronized void join(JoinChannelOptions options, ResultCallback<Void> callback) {
        if (!client.loggedIn) {
            callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.NOT_CONNECTED, "not logged in", "join"));
            return;
        }
        if (joined) {
            callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.DUPLICATE_OPERATION, "already joined", "join"));
            return;
        }
        client.linkEvent(RtmConstants.RtmServiceType.STREAM, RtmConstants.RtmLinkState.IDLE,
                RtmConstants.RtmLinkState.CONNECTING, RtmConstants.RtmLinkOperation.JOIN);
        joined = true;
        client.linkEvent(RtmConstants.RtmServiceType.STREAM, RtmConstants.RtmLinkState.CONNECTING,
                RtmConstants.RtmLinkState.CONNECTED, RtmConstants.RtmLinkOperation.JOIN);
        callback.onSuccess(null);
    }

    public synchronized void leave(ResultCallback<Void> callback) {
        if (!joined) {
            if (callback != null) {
                callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.NOT_JOINED, "not joined", "leave"));
            }
            return;
        }
        for (String topic : new ArrayList<>(topics)) topicEvent(RtmConstants.RtmTopicEventType.REMOTE_LEAVE, topic);
        topics.clear();
        subscriptions.clear();
        joined = false;
        client.linkEvent(RtmConstants.RtmServiceType.STREAM, RtmConstants.RtmLinkState.CONNECTED,
                RtmConstants.RtmLinkState.DISCONNECTED, RtmConstants.RtmLinkOperation.LEAVE);
        if (callback != null) callback.onSuccess(null);
    }

    public void release() {
        if (joined) leave(null);
        client.channels.remove(this);
    }

    public synchronized void joinTopic(String topic, JoinTopicOptions options, ResultCallback<Void> callback) {
        if (!joined) {
            callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.NOT_JOINED, "channel not joined", "joinTopic"));
            return;
        }
        if (!topics.add(topic)) {
            callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.DUPLICATE_OPERATION, "topic joined", "joinTopic"));
            return;
        }
        topicEvent(RtmConstants.RtmTopicEventType.REMOTE_JOIN, topic);
        callback.onSuccess(null);
    }

    public synchronized void subscribeTopic(String topic, TopicOptions options, ResultCallback<SubscribeTopicResult> callback) {
        if (!joined) {
            callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.NOT_JOINED, "channel not joined", "subscribeTopic"));
            return;
        }
        Set<String> users = subscriptions.computeIfAbsent(topic, t -> new HashSet<>());
        users.addAll(options.getUsers());
        ArrayList<String> on = new ArrayList<>();
        ArrayList<String> off = new ArrayList<>();
        for (String user : options.getUsers()) {
            boolean present = false;
            for (StreamChannel peer : RtmClient.peersOf(this)) {
                if (peer.client.userId.equals(user) && peer.topics.contains(topic)) present = true;
            }
            (present ? on : off).add(user);
        }
        callback.onSuccess(new SubscribeTopicResult(on, off));
    }

    public synchronized void unsubscribeTopic(String topic, TopicOptions options, ResultCallback<Void> callback) {
        Set<String> users = subscriptions.get(topic);
        if (users != null) users.removeAll(options.getUsers());
        callback.onSuccess(null);
    }

    public void publishTopicMessage(String topic, byte[] message, TopicMessageOptions options, ResultCallback<Void> callback) {
        publish(topic, message.clone(), callback);
    }

    public void publishTopicMessage(String topic, String message, TopicMessageOptions options, ResultCallback<Void> callback) {
        publish(topic, message, callback);
    }

    /**
     * Delivery happens here on the publisher's thread, so every subscriber's listeners run before
     * publish returns, whereas the SDK carries the message over the network asynchronously.
     */
    private void publish(String topic, Object data, ResultCallback<Void> callback) {
        if (!joined || !topics.contains(topic)) {
            callback.onFailure(new ErrorInfo(RtmConstants.RtmErrorCode.NOT_JOINED, "topic not joined", "publishTopicMessage"));
            return;
        }
        MessageEvent event = new MessageEvent(channelName, topic, client.userId, data);
        for (StreamChannel peer : RtmClient.peersOf(this)) {
            Set<String> from;
            synchronized (peer) {
                from = peer.subscriptions.get(topic);
                if (from == null || !from.contains(client.userId)) continue;
            }
            for (RtmEventListener l : peer.client.listeners) l.onMessageEvent(event);
        }
        callback.onSuccess(null);
    }

    /** Tells the other joined clients of the channel that this client joined or left [topic]. */
    private void topicEvent(RtmConstants.RtmTopicEventType type, String topic) {
        TopicEvent event = new TopicEvent(type, channelName, client.userId, topic);
        for (StreamChannel peer : RtmClient.peersOf(this)) {
            for (RtmEventListener l : peer.client.listeners) l.onTopicEvent(event);
        }
    }
}
