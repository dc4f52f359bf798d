/* Stand-in (RTM 2.x): another client joined or left a topic of a stream channel. */
package io.agora.rtm;

public class TopicEvent {
    private final RtmConstants.RtmTopicEventType type;
    private final String channelName;
    private final String publisher;
    private final String topicName;

    public TopicEvent(RtmConstants.RtmTopicEventType type, String channelName, String publisher, String topicName) {
        this.type = type;
        this.channelName = channelName;
        this.publisher = publisher;
        this.topicName = topicName;
    }

    public RtmConstants.RtmTopicEventType getType() { return type; }

    public String getChannelName() { return channelName; }

    public String getPublisher() { return publisher; }

    public String getTopicName() { return topicName; }

    @Override
    public String toString() { return type + " " + publisher + " @" + channelName + "/" + topicName; }
}
