/* Stand-in (RTM 2.x): a message another client published on a topic this client subscribed to. */
package io.agora.rtm;

public class MessageEvent {
    /** The payload: a byte[] or a String, as published. */
    public static class Message {
        private final Object data;

        public Message(Object data) { this.data = data; }

        public Object getData() { return data; }
    }

    private final String channelName;
    private final String topicName;
    private final String publisherId;
    private final Message message;

    public MessageEvent(String channelName, String topicName, String publisherId, Object data) {
        this.channelName = channelName;
        this.topicName = topicName;
        this.publisherId = publisherId;
        this.message = new Message(data);
    }

    public String getChannelName() { return channelName; }

    public String getTopicName() { return topicName; }

    public String getPublisherId() { return publisherId; }

    public Message getMessage() { return message; }
}
