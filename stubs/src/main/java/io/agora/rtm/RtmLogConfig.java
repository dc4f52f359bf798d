/* Stand-in (RTM 2.x): log settings of the messaging stand-in. */
package io.agora.rtm;

public class RtmLogConfig {
    private RtmConstants.RtmLogLevel level = RtmConstants.RtmLogLevel.INFO;

    public void setLevel(RtmConstants.RtmLogLevel level) { this.level = level; }

    public RtmConstants.RtmLogLevel getLevel() { return level; }
}
