/* Stand-in (RTM 2.x): the payload type a topic message is tagged with. */
package io.agora.rtm;

public class TopicMessageOptions {
    private String customType = "";

    public void setCustomType(String customType) { this.customType = customType; }

    public String getCustomType() { return customType; }
}
