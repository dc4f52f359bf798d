/* Stand-in (RTM 2.x): a change of a client's message (login) or stream (channel) link. */
package io.agora.rtm;

/**
 * This stub carries five fields; the SDK's event also has more, such as the affected channels and
 * a timestamp.
 */
public class LinkStateEvent {
    private final RtmConstants.RtmLinkState previousState;
    private final RtmConstants.RtmLinkState currentState;
    private final RtmConstants.RtmServiceType serviceType;
    private final RtmConstants.RtmLinkOperation operation;
    private final String reason;

    public LinkStateEvent(RtmConstants.RtmLinkState previousState, RtmConstants.RtmLinkState currentState,
                          RtmConstants.RtmServiceType serviceType, RtmConstants.RtmLinkOperation operation, String reason) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.serviceType = serviceType;
        this.operation = operation;
        this.reason = reason;
    }

    public RtmConstants.RtmLinkState getPreviousState() { return previousState; }

    public RtmConstants.RtmLinkState getCurrentState() { return currentState; }

    public RtmConstants.RtmServiceType getServiceType() { return serviceType; }

    public RtmConstants.RtmLinkOperation getOperation() { return operation; }

    public String getReason() { return reason; }

    @Override
    public String toString() { return serviceType + " " + previousState + "->" + currentState + " (" + operation + ")"; }
}
