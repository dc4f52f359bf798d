/* Stand-in (RTM 2.x): an event kind the listeners take; the in-memory stand-in never raises it. */
package io.agora.rtm;

public class PresenceEvent {
}
